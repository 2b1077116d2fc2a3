/*
 * Tests the start-up routing of IndexTab. With no login, the screen closes itself and starts
 * Login. After login, it hosts three tabs, tagged tab1 to tab3, and opens on the second. Each tab
 * is checked by the activity class its content intent names.
 */
package com.belledor.lbwcompany.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.TabHost;

import com.belledor.lbwcompany.bang.BangPagerActivity;
import com.belledor.lbwcompany.me.MeActivity;
import com.belledor.lbwcompany.recruit.RecruitActivity;

import support.App;

@RunWith(RobolectricTestRunner.class)
public class IndexTabTest {
	@Before
	public void setUp() throws Exception {
		App.startServer();
	}

	@Test
	public void loggedOutOpensLoginAndCloses() {
		IndexTab tab = Robolectric.buildActivity(IndexTab.class).setup().get();
		assertTrue(tab.isFinishing());
		assertEquals(Login.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInShowsThreeTabsOnTheSecond() {
		App.loggedIn();
		TabHost host = Robolectric.buildActivity(IndexTab.class).setup().get().getTabHost();
		// Tab indexes start at 0, so 1 is the second tab, the BangPagerActivity one.
		assertEquals(1, host.getCurrentTab());
		Class<?>[] screens = { RecruitActivity.class, BangPagerActivity.class, MeActivity.class };
		// Tags count from 1 while the array counts from 0, hence the i + 1.
		for (int i = 0; i < 3; i++)
			assertEquals(screens[i].getName(),
					shadowOf(shadowOf(host).getSpecByTag("tab" + (i + 1))).getContentAsIntent().getComponent().getClassName());
	}
}
