/*
 * Tests the campaign list tab against the test server. campaigns builds the screen and waits until
 * the server's first page of ten has replaced the cached rows. Scrolling to the last row loads the
 * next page. Picking an area in the dialog reloads the list with only that area's campaigns. click
 * is shared with the job tests.
 */
package com.belledor.lbwcompany.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.widget.ListView;

import com.belledor.lbwcompany.R;

import entity.Recruits;
import support.App;

@RunWith(RobolectricTestRunner.class)
public class RecruitActivityTest {

	@Before
	public void setUp() throws Exception {
		App.startServer();
		App.loggedIn();
	}

	/** The campaigns tab once the server's first page has replaced the cached one. */
	static RecruitActivity campaigns() {
		RecruitActivity a = Robolectric.buildActivity(RecruitActivity.class).setup().get();
		// First-page loading must be over as well as the size matching, so the check is not met by
		// cached rows of the same count.
		App.waitFor(() -> !a.myPage.isFirstLoading() && a.adapter.list.size() == 10);
		return a;
	}

	/** Clicks a list row the way a tap does (position 0 is the list's header). */
	static void click(ListView list, int position) {
		// A row view is built for the click, as a tap would have one. The row position doubles as
		// its id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void showsTheFirstPageThenTheNextOnScrollingToTheEnd() {
		RecruitActivity a = campaigns();
		assertTrue(App.texts(a.listView).contains("2026校园招聘第1场（广州）"));
		a.listView.setSelection(a.listView.getCount() - 2); // the last row: the footer can't be selected
		// The next page adds two campaigns, for twelve in all.
		App.waitFor(() -> a.adapter.list.size() == 12);
		assertEquals("2026校园招聘第12场（珠海）", a.adapter.list.get(11).getTitle());
	}

	@Test
	public void theAreaPickerReloadsWithThatAreasCampaigns() {
		campaigns();
		RecruitActivity a = campaigns();
		// The area filter starts at "all".
		assertEquals("全部", a.tv_area.getText().toString());
		a.tv_area.performClick();
		ListView areas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		// Position 3 in the area dialog is the Shenzhen entry in this data.
		click(areas, 3);
		// Four campaigns match that area, and the loop checks that each title names it.
		App.waitFor(() -> a.adapter.list.size() == 4);
		assertEquals("深圳", a.tv_area.getText().toString());
		for (Recruits r : a.adapter.list)
			assertTrue(r.getTitle(), r.getTitle().contains("深圳"));
	}
}
