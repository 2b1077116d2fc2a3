/*
 * Tests the Login screen against the test server. A good login closes the screen and starts
 * IndexTab, and stores the login flag, a non-empty hash, the username and the company JSON without
 * any password field. A wrong password and an already-registered email are refused by the server.
 * Empty input, non-email input and a missing register password are refused before anything is
 * sent. A new email registers and logs in.
 */
package com.belledor.lbwcompany.index;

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

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.belledor.lbwcompany.R;

import common.MyConstant;
import support.App;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * The screen is rebuilt in setUp, so each test starts with empty fields and the login panel
	 * showing.
	 */
	Login login;

	@Before
	public void setUp() throws Exception {
		App.startServer();
		login = Robolectric.buildActivity(Login.class).setup().get();
	}

	/**
	 * Fills both fields, then presses the given button. The login and register actions share the
	 * same two fields.
	 */
	void click(String user, String password, int button) {
		((EditText) login.findViewById(R.id.atvloginName)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(button).performClick();
	}

	void logIn(String user, String password) {
		click(user, password, R.id.login);
	}

	@Test
	public void logsInAndOpensTheTabs() {
		logIn(App.USER, App.PASSWORD);
		App.waitFor(() -> login.isFinishing());
		App.started(login, IndexTab.class);
		assertTrue(App.prefs().getBoolean(MyConstant.isLogin, false));
		assertTrue(App.prefs().getString("hash", "").length() > 0);
		assertEquals(App.USER, App.prefs().getString("username", ""));
		// The stored company JSON must not keep the password at all: the key is absent, not just
		// empty.
		assertNull(JSON.parseObject(App.prefs().getString("company", "")).get("password"));
	}

	@Test
	public void aWrongPasswordShowsTheServersError() {
		logIn(App.USER, "wrong");
		App.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The flag is still false after the failed attempt, and the screen stays open for another
		// try.
		assertEquals(false, App.prefs().getBoolean(MyConstant.isLogin, false));
		assertTrue(!login.isFinishing());
	}

	@Test
	public void registersANewEmailAndLogsIn() {
		// The link switches the screen to its register panel, which the next line checks is now
		// shown.
		login.findViewById(R.id.tv_link_login).performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.ll_register).getVisibility());
		// The logged-in test account already exists, so the server refuses to register it again.
		click(App.USER, "secret", R.id.register);
		App.waitFor(() -> "该邮箱已注册".equals(ShadowToast.getTextOfLatestToast()));
		click("new@company.example", "secret", R.id.register);
		App.waitFor(() -> login.isFinishing());
		App.started(login, IndexTab.class);
		assertTrue(App.prefs().getBoolean(MyConstant.isLogin, false));
		assertEquals("new@company.example", App.prefs().getString("username", ""));
	}

	@Test
	public void emptyOrNonEmailInputIsRefusedAndNotSent() {
		// Each check below is answered by a toast without a wait, so none of these inputs reach
		// the server.
		logIn("", App.PASSWORD);
		assertEquals("请输入帐号和密码", ShadowToast.getTextOfLatestToast());
		logIn(App.USER, "");
		assertEquals("请输入帐号和密码", ShadowToast.getTextOfLatestToast());
		logIn("hr", App.PASSWORD);
		assertEquals("帐号必须是邮箱", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.tv_link_login).performClick();
		click("hr", "secret", R.id.register);
		assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
		click("new@company.example", "", R.id.register);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// No screen was started and the login screen is still open after all five refusals.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}
}
