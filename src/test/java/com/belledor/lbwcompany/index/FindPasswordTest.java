/*
 * Tests the forgotten-password screen against the test server. The happy path opens the screen
 * from Login and checks that the field is filled with the logged-in account. A save sends the mail
 * and closes the screen. The refusal test walks an empty address, a malformed one and an
 * unregistered one. The first two are refused on the device; the last is refused by the server and
 * leaves the screen open.
 */
package com.belledor.lbwcompany.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.belledor.lbwcompany.R;

import support.App;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
	@Before
	public void setUp() throws Exception {
		App.startServer();
	}

	@Test
	public void opensFromLoginWithTheLastAccountAndSendsTheMail() {
		// Logging in first gives Login a stored account, which it passes on to fill the email
		// field.
		App.loggedIn();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.tv_forget).performClick();
		FindPassword find = Robolectric.buildActivity(FindPassword.class, shadowOf(login).getNextStartedActivity()).setup().get();
		assertEquals(App.USER, ((EditText) find.findViewById(R.id.email)).getText().toString());
		find.findViewById(R.id.save).performClick();
		// The mail request is answered asynchronously, so the toast is checked only once the
		// screen has closed.
		App.waitFor(() -> find.isFinishing());
		assertEquals("邮件发送成功，请马上登录你的邮箱找回密码吧", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyMalformedOrUnknownEmailIsRefused() {
		FindPassword find = Robolectric.buildActivity(FindPassword.class).setup().get();
		EditText email = (EditText) find.findViewById(R.id.email);
		find.findViewById(R.id.save).performClick();
		assertEquals("请填写邮箱", ShadowToast.getTextOfLatestToast());
		email.setText("hr.company.example");
		find.findViewById(R.id.save).performClick();
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		// The empty and malformed cases start nothing, so those refusals never leave the device.
		assertNull(shadowOf(find).getNextStartedActivity());
		email.setText("nobody@company.example");
		find.findViewById(R.id.save).performClick();
		// A well-formed address goes to the server, and the "not registered" reply arrives
		// asynchronously.
		App.waitFor(() -> "该邮箱未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(find.isFinishing());
	}
}
