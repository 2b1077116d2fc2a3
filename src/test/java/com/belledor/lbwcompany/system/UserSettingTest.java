/*
 * Exercises three rows of the UserSetting screen against the seeded server: the push switch, cache
 * clearing and logging out. setUp logs in and builds a fresh screen for each test. The push stub
 * keeps its stopped flag in a static field that outlives a test, so the flag is cleared before the
 * screen is built, and the first icon check depends on that.
 */
package com.belledor.lbwcompany.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.belledor.lbwcompany.R;
import com.belledor.lbwcompany.index.Login;
import com.belledor.lbwcompany.me.StampList_impl;

import common.MyConstant;
import support.App;

@RunWith(RobolectricTestRunner.class)
public class UserSettingTest {
	UserSetting screen;

	@Before
	public void setUp() throws Exception {
		App.startServer();
		App.loggedIn();
		JPushInterface.resumePush(null);
		screen = Robolectric.buildActivity(UserSetting.class).setup().get();
	}

	/**
	 * Returns the resource id the row's background was created from, so the switch state is
	 * compared by drawable resource rather than by pixels.
	 */
	int pushIcon() {
		return shadowOf(screen.findViewById(R.id.pushIco).getBackground()).getCreatedFromResId();
	}

	@Test
	public void thePushRowTurnsPushOffAndOn() {
		assertEquals(R.drawable.img_switch_on_normal, pushIcon());
		screen.findViewById(R.id.pushMsg).performClick();
		// isPushStopped reads the stub's static flag, so this shows that the click called
		// stopPush.
		assertTrue(JPushInterface.isPushStopped(screen));
		assertEquals(R.drawable.img_switch_off_normal, pushIcon());
		screen.findViewById(R.id.pushMsg).performClick();
		assertFalse(JPushInterface.isPushStopped(screen));
		assertEquals(R.drawable.img_switch_on_normal, pushIcon());
	}

	@Test
	public void theCacheRowDeletesTheCachedFiles() throws Exception {
		File cached = new File(MyConstant.CACHE_DIR, "cached.png");
		// mkdirs is needed because the cache folder need not exist yet in a fresh environment.
		// createNewFile must return true, so the file is new.
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		TextView label = (TextView) screen.findViewById(R.id.cacheShow);
		// The label is checked only once it holds its size text, so the later check reads a value
		// that clearing set.
		App.waitFor(() -> label.getText().toString().contains("清理缓存"));
		screen.findViewById(R.id.ll_clear_Cache).performClick();
		assertFalse(cached.exists());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("清理"));
		// With the one file gone, the size is shown as 0.00MB.
		assertTrue(label.getText().toString().endsWith("0.00MB"));
	}

	@Test
	public void logOutConfirmsEndsTheSessionAndOpensLogin() {
		screen.findViewById(R.id.tv_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		App.waitFor(() -> screen.isFinishing());
		// The default is true, so a missing key also fails; logging out must store false.
		assertFalse(App.prefs().getBoolean(MyConstant.isLogin, true));
		App.started(screen, Login.class);
		App.Reply reply = new App.Reply();
		// A request made after logout gets the re-login message, which shows the session has also
		// ended on the server.
		new StampList_impl(reply, screen).getMessage();
		assertEquals("请重新登录", reply.get());
	}
}
