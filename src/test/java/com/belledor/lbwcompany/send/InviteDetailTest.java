/*
 * Checks that a company can answer the interview invitations it sent, by walking the screens a
 * user would, under Robolectric, against the seeded server replacement. answer goes from
 * SendActivity to InviteDetail and through its confirm dialog, and sentStates reads the reply
 * states back from the BangPager1 list. The test reads the list, answers two invitations, then
 * reads the list again, so every step depends on the server state that setUp creates.
 */
package com.belledor.lbwcompany.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belledor.lbwcompany.R;
import com.belledor.lbwcompany.bang.BangPagerActivity;
import com.belledor.lbwcompany.bang.SendActivity;

import support.App;

@RunWith(RobolectricTestRunner.class)
public class InviteDetailTest {
	@Before
	public void setUp() throws Exception {
		// The server starts first because loggedIn logs in over HTTP; a fresh server also resets
		// the invitation states each test changes.
		App.startServer();
		App.loggedIn();
	}

	/** Opens the invitation from SendActivity's "look" button and answers it through the ReturnDialog. */
	static void answer(String auditionId, String username, int button) {
		Intent send = new Intent(RuntimeEnvironment.getApplication(), SendActivity.class).putExtra("auditionId", auditionId)
				.putExtra("username", username);
		SendActivity sendActivity = Robolectric.buildActivity(SendActivity.class, send).setup().get();
		// A non-empty job name shows that the server's reply has reached the screen, so the button
		// is pressed only after the data is loaded.
		App.waitFor(() -> ((TextView) sendActivity.findViewById(R.id.tv_jobName)).getText().length() > 0);
		sendActivity.findViewById(R.id.tv_look).performClick();
		// SendActivity may start other activities first, such as the loading overlay. started
		// skips them, and the test fails with an exception if no InviteDetail was started.
		Intent intent = App.started(sendActivity, InviteDetail.class);

		InviteDetail detail = Robolectric.buildActivity(InviteDetail.class, intent).setup().get();
		// The letter must open with the greeting and the username that was passed in, which ties
		// the invitation shown to the candidate asked for.
		assertTrue(((TextView) detail.findViewById(R.id.tv_inviteContent)).getText().toString().startsWith("亲爱的" + username));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_cend).getVisibility());
		// Cleared so that the wait below sees only the toast for this reply, not one left over
		// from loading the screens.
		ShadowToast.reset();
		detail.findViewById(button).performClick();
		// The answer is sent through the dialog's ok button, not through the first click.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		App.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
	}

	/** The states the sent-invitations list (BangPager1) shows, newest first. */
	static List<String> sentStates() {
		App.prefs().edit().remove("data-auditionSend").commit(); // the list first shows this cache of the last reply
		BangPagerActivity bang = Robolectric.buildActivity(BangPagerActivity.class).setup().get();
		// android:switcher:<pager id>:<position> is the tag format FragmentPagerAdapter gives its
		// pages, so this is the page at position 1.
		ListView list = (ListView) bang.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":1")
				.getView().findViewById(R.id.listView);
		// At least one row beyond the headers and footers means the list reply has loaded.
		App.waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		List<String> states = new ArrayList<>();
		// A ListView adapter with headers counts them as positions, so the loop runs from the
		// first data row up to the footers. getView with no recycled view builds each row afresh.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			states.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.state)).getText().toString());
		return states;
	}

	@Test
	public void acceptsAndRefusesInvitations() {
		// The server seeds three invitations one day apart, on auditions 148, 149 and 150, with
		// states 未回复, 参加 and 拒绝. Sorted newest first, they read 拒绝, 参加, 未回复.
		assertEquals(List.of("拒绝", "参加", "未回复"), sentStates());
		answer("148", "杨磊", R.id.accept);
		answer("149", "张伟", R.id.refuse);
		// 148 (杨磊) is now 参加 and 149 (张伟) is 拒绝, while 150 is untouched. Newest first, the list
		// reads 拒绝 (150), 拒绝 (149), 参加 (148).
		assertEquals(List.of("拒绝", "拒绝", "参加"), sentStates());
	}
}
