/*
 * Opens the invitation record list from the Me screen and checks the rows loaded from the server.
 * The first row shows how many invitations are left. The rows after it are records, each with a
 * remark and a signed change.
 */
package com.belledor.lbwcompany.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import support.App;

@RunWith(RobolectricTestRunner.class)
public class InviteListTest {
	@Before
	public void setUp() throws Exception {
		App.startServer();
		App.loggedIn();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheRecordsAndTheRemainingCount() {
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		me.findViewById(R.id.ll_invite).performClick();
		Intent intent = shadowOf(me).getNextStartedActivity();
		InviteList list = Robolectric.buildActivity(InviteList.class, intent).setup().get();
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.linearLayoutItem);
		// The rows are added only after the server replies, so the test waits for the first one.
		App.waitFor(() -> rows.getChildCount() > 0);
		// One summary row plus four records.
		assertEquals(5, rows.getChildCount());
		// The summary row shows the 7 invitations left.
		assertEquals("7", text(rows.getChildAt(0), R.id.tv_size));
		assertEquals("向李娜发送邀请函", text(rows.getChildAt(1), R.id.tv_remark));
		// Sending an invitation is recorded as a change of -1.
		assertEquals("-1", text(rows.getChildAt(1), R.id.tv_recordSize));
		assertEquals("购买邀请函", text(rows.getChildAt(4), R.id.tv_remark));
		// The purchase record at the end shows a change of 10.
		assertEquals("10", text(rows.getChildAt(4), R.id.tv_recordSize));
	}
}
