/*
 * Tests the password change screen against the test server. A good change closes the screen,
 * clears the login flag and opens Login. After that, the new password is accepted by a direct
 * login call. Empty, blank and mismatched inputs are refused on the device. A wrong old password
 * is refused by the server and leaves the user logged in. The screen also opens when no company is
 * cached.
 */
package com.belledor.lbwcompany.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;
import android.widget.TextView;

import com.belledor.lbwcompany.R;
import com.belledor.lbwcompany.index.Login;
import com.belledor.lbwcompany.index.Login_impl;

import common.MyConstant;
import support.App;

@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordTest {
	/**
	 * Rebuilt in setUp after login, and rebuilt again by the test that removes the cached company
	 * first.
	 */
	UpdatePassword screen;

	@Before
	public void setUp() throws Exception {
		App.startServer();
		App.loggedIn();
		screen = Robolectric.buildActivity(UpdatePassword.class).setup().get();
	}

	/**
	 * Fills the old, new and repeat fields, then presses save.
	 */
	void save(String old, String pw, String repeat) {
		((EditText) screen.findViewById(R.id.oldPassword)).setText(old);
		((EditText) screen.findViewById(R.id.newPassword)).setText(pw);
		((EditText) screen.findViewById(R.id.tooNewPassword)).setText(repeat);
		screen.findViewById(R.id.save).performClick();
	}

	@Test
	public void changesThePasswordAndLogsInAgainWithTheNewOne() {
		save(App.PASSWORD, "654321", "654321");
		App.waitFor(() -> screen.isFinishing());
		assertEquals("密码修改成功请重新登录", ShadowToast.getTextOfLatestToast());
		// The default here is true, so reading false shows the flag was written as false, not
		// merely removed.
		assertFalse(App.prefs().getBoolean(MyConstant.isLogin, true));
		App.started(screen, Login.class);
		App.Reply reply = new App.Reply();
		// The login call is made directly with the new password. The reply "ok" shows the server
		// now accepts it.
		new Login_impl(reply, screen).log(App.USER, "654321", "test-device", "test");
		assertEquals("ok", reply.get());
	}

	@Test
	public void opensWithNoCompanyCached() {
		App.prefs().edit().remove("company").commit();
		screen = Robolectric.buildActivity(UpdatePassword.class).setup().get();
		// With no cached company, the name field stays empty instead of the screen failing to
		// open.
		assertEquals("", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void checksTheInputAndReportsAWrongOldPassword() {
		// Each row holds the old, new and repeat values and the expected toast. In the second row
		// the new password is a single space, and it is refused like an empty one.
		String[][] cases = { { "", "a", "a", "请填写旧密码" }, { "x", " ", "a", "请填写新密码" }, { "x", "a", "", "请确认新密码" },
				{ "x", "a", "b", "前后密码不一致" } };
		for (String[] c : cases) {
			save(c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// No screen was started by any of the refused cases.
		assertNull(shadowOf(screen).getNextStartedActivity());
		save("wrong", "654321", "654321");
		App.waitFor(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		// A refused change leaves the login flag set.
		assertTrue(App.prefs().getBoolean(MyConstant.isLogin, false));
	}
}
