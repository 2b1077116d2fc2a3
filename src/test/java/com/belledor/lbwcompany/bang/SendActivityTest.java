/*
 * Drives the invitation-sending screen against the test server that setUp starts. sendIntent
 * reaches the screen through the resume screen's send button. open builds the screen and waits for
 * its job data to load. answer plays the part of each screen SendActivity starts for a result and
 * passes that screen's result back. One test edits the contact and interview time, sends, and
 * checks that the edits survive a reopen and that the remaining count drops by one. The other test
 * checks the local refusal when no time is given, and a refusal that comes back from the server.
 */
package com.belledor.lbwcompany.bang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.belledor.lbwcompany.R;
import com.belledor.lbwcompany.me.TimePickerActivity;

import common.Comm_MyEdit;
import entity.Invite;
import support.App;

@RunWith(RobolectricTestRunner.class)
public class SendActivityTest {
	/**
	 * Runs before each test, so every screen here talks to a running server as a logged-in
	 * company.
	 */
	@Before
	public void setUp() throws Exception {
		App.startServer();
		App.loggedIn();
	}

	/** The intent the resume's send button starts, for a received application (as BangPager0 opens it). */
	static Intent sendIntent(String auditionId) {
		// Only the id is set, because that is all the resume screen reads from the "invite" extra
		// in this path.
		Invite invite = new Invite();
		invite.setId(auditionId);
		Intent intent = new Intent().putExtra("invite", invite);
		ResumeActivity resume = Robolectric.buildActivity(ResumeActivity.class, intent).setup().get();
		// The click waits for the loaded name because the started intent carries the candidate's
		// username, which the test asserts. The button must also exist before it can be clicked.
		App.waitFor(() -> ((TextView) resume.findViewById(R.id.name)).getText().length() > 0 && resume.findViewById(R.id.tv_send) != null);
		resume.findViewById(R.id.tv_send).performClick();
		return App.started(resume, SendActivity.class);
	}

	static SendActivity open(Intent intent) {
		SendActivity send = Robolectric.buildActivity(SendActivity.class, intent).setup().get();
		// The job name is the load signal, and the test reads the other fields right after it, so
		// they are expected to arrive in the same reply.
		App.waitFor(() -> text(send, R.id.tv_jobName).length() > 0);
		return send;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Runs the screen SendActivity started for a result and hands its result back. */
	static <T extends Activity> T answer(SendActivity send, Class<T> cls, int button, java.util.function.Consumer<T> fill) {
		// The class check makes a click that opened the wrong screen fail here, not later as a
		// confusing result.
		ShadowActivity.IntentForResult started = shadowOf(send).getNextStartedActivityForResult();
		assertEquals(cls.getName(), started.intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(cls, started.intent).setup().get();
		fill.accept(screen);
		screen.findViewById(button).performClick();
		// This feeds the screen's result code and data back through SendActivity's result
		// handling, as the framework would after that screen finished.
		shadowOf(send).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return screen;
	}

	@Test
	public void sendsAnEditedInvitation() {
		Intent intent = sendIntent("138");
		assertEquals("李娜", intent.getStringExtra("username"));
		SendActivity send = open(intent);
		assertEquals("产品经理", text(send, R.id.tv_jobName));
		assertEquals("王小姐", text(send, R.id.tv_contact));
		assertEquals("02012345678", text(send, R.id.tv_phone));
		assertEquals("广州市天河区示例路1号示例大厦8楼", text(send, R.id.tv_address));
		// The company starts this test with 7 invitations left.
		assertEquals("剩余 7封 邀请函", text(send, R.id.tv_currentSize));

		send.findViewById(R.id.ll_contact).performClick();
		answer(send, Comm_MyEdit.class, R.id.send, e -> ((EditText) e.findViewById(R.id.myedit)).setText("李先生"));
		send.findViewById(R.id.ll_auditionTime).performClick();
		TimePickerActivity picker = answer(send, TimePickerActivity.class, R.id.tv_ok,
				p -> ((DatePicker) p.findViewById(R.id.DatePicker01)).updateDate(2027, 0, 8));
		// The expected value is read back from the picker's own label rather than built here, so
		// only the date part depends on the test. Month index 0 shows as 01 in that label.
		String time = text(picker, R.id.tv_time);
		assertEquals("2027年01月08日", time.substring(0, 11));
		assertEquals("李先生", text(send, R.id.tv_contact));
		assertEquals(time, text(send, R.id.tv_auditionTime));

		// Clearing old toasts lets the wait below see only the toast raised by this send.
		ShadowToast.reset();
		send.findViewById(R.id.tv_send).performClick();
		App.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals("李先生", text(send, R.id.tv_contact));
		assertEquals(time, text(send, R.id.tv_auditionTime));

		// A second screen built from the same intent loads from the server again, so matching
		// values show the edits were saved.
		SendActivity again = open(intent);
		assertEquals("李先生", text(again, R.id.tv_contact));
		assertEquals(time, text(again, R.id.tv_auditionTime));
		// A send to another candidate shows one invitation fewer, because the earlier send used
		// one.
		assertEquals("剩余 6封 邀请函", text(open(sendIntent("139")), R.id.tv_currentSize));
	}

	@Test
	public void sendsNothingWithoutATimeAndShowsTheServersRefusal() {
		// The intent is built by hand with auditionId and username extras, skipping the resume
		// screen. No interview time is filled in.
		SendActivity send = open(new Intent().putExtra("auditionId", "138").putExtra("username", "李娜"));
		send.findViewById(R.id.tv_send).performClick();
		// There is no wait here because this refusal happens on the device and nothing is sent.
		assertEquals("请输入面试时间", ShadowToast.getTextOfLatestToast());
		SendActivity invited = open(new Intent().putExtra("auditionId", "148").putExtra("username", "杨磊"));
		invited.findViewById(R.id.tv_send).performClick();
		// The last toast still holds the missing-time message, so the wait is for it to change.
		// The change means this candidate's click got past the local check and the server
		// answered.
		App.waitFor(() -> !"请输入面试时间".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已向该求职者发送过邀请函", ShadowToast.getTextOfLatestToast());
	}
}
