package com.belledor.lbwcompany.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.belledor.lbwcompany.R;

import common.MyConstant;
import support.App;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	Login login;

	@Before
	public void setUp() throws Exception {
		App.startServer();
		login = Robolectric.buildActivity(Login.class).setup().get();
	}

	void logIn(String user, String password) {
		((EditText) login.findViewById(R.id.atvloginName)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
	}

	@Test
	public void logsInAndOpensTheTabs() {
		logIn(App.USER, App.PASSWORD);
		App.waitFor(() -> login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		while (!IndexTab.class.getName().equals(next.getComponent().getClassName()))
			next = shadowOf(login).getNextStartedActivity();
		assertTrue(App.prefs().getBoolean(MyConstant.isLogin, false));
		assertTrue(App.prefs().getString("hash", "").length() > 0);
	}

	@Test
	public void aWrongPasswordShowsTheServersError() {
		logIn(App.USER, "wrong");
		App.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(false, App.prefs().getBoolean(MyConstant.isLogin, false));
		assertTrue(!login.isFinishing());
	}
}
