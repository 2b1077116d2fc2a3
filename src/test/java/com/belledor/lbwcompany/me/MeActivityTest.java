/*
 * Checks that the Me screen first shows the company cached in preferences, then the server's copy.
 * It also checks which screen each of its rows opens. The cached name and read rate are
 * overwritten with marker values, so the switch from cache to server data can be seen.
 */
package com.belledor.lbwcompany.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belledor.lbwcompany.R;
import com.belledor.lbwcompany.location.LocationModeSourceActivity;
import com.belledor.lbwcompany.system.UserSetting;

import support.App;

@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {
	@Before
	public void setUp() throws Exception {
		App.startServer();
		App.loggedIn();
	}

	static Intent clicked(MeActivity me, int row) {
		me.findViewById(row).performClick();
		return shadowOf(me).getNextStartedActivity();
	}

	@Test
	public void showsTheLoadedCompanyAndOpensItsRows() {
		// The cached company is loaded, changed and written back. A visible change shows whether
		// the screen drew from the cache or from the server.
		JSONObject stale = JSONObject.parseObject(App.prefs().getString("company", ""));
		stale.put("name", "旧名称");
		stale.put("readRate", "50%");
		App.prefs().edit().putString("company", stale.toJSONString()).commit();
		// create() runs no queued message, so the server's reply can't have replaced the cached name yet
		ActivityController<MeActivity> screen = Robolectric.buildActivity(MeActivity.class).create();
		MeActivity me = screen.get();
		TextView name = (TextView) me.findViewById(R.id.tv_name);
		assertEquals("旧名称", name.getText().toString());
		// Moving on through the rest of the lifecycle lets the queued server reply run and replace
		// the cached values.
		screen.start().resume().visible();
		App.waitFor(() -> !"旧名称".equals(name.getText().toString()));
		assertEquals("示例科技有限公司", name.getText().toString());
		// The read rate is replaced as well, not just the name.
		assertEquals("96%", ((TextView) me.findViewById(R.id.tv_readRate)).getText().toString());

		assertEquals(InviteList.class.getName(), clicked(me, R.id.ll_invite).getComponent().getClassName());
		assertEquals(UpdatePassword.class.getName(), clicked(me, R.id.ll_pw).getComponent().getClassName());
		assertEquals(UserSetting.class.getName(), clicked(me, R.id.ll_setting).getComponent().getClassName());
		// The location row passes the company point as x for longitude and y for latitude, the
		// same values the map screen centres on.
		Intent location = clicked(me, R.id.ll_location);
		assertEquals(LocationModeSourceActivity.class.getName(), location.getComponent().getClassName());
		assertEquals(113.385467, location.getDoubleExtra("x", 0), 0);
		assertEquals(22.935526, location.getDoubleExtra("y", 0), 0);
	}
}
