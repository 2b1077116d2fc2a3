/*
 * Tests the first two pages of BangPagerActivity against a local server. Page 0 lists received
 * applications and page 1 lists sent invitations. Each page's search bar opens a search screen,
 * whose results are checked by row count and content.
 */
package com.belledor.lbwcompany.bang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import support.App;

@RunWith(RobolectricTestRunner.class)
public class BangPagerActivityTest {
	BangPagerActivity bang;

	@Before
	public void setUp() throws Exception {
		App.startServer();
		App.loggedIn();
		bang = Robolectric.buildActivity(BangPagerActivity.class).setup().get();
	}

	Fragment page(int i) {
		// FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, and the
		// pages exist only after the pager attaches them, so the lookup waits until the tag is
		// found.
		App.waitFor(() -> bang.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + i) != null);
		return bang.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + i);
	}

	/** Starts the search screen the page's search bar opens, and searches it for the keyword. */
	Activity search(Fragment page, Class<? extends Activity> cls, String keyword) {
		page.getView().findViewById(R.id.ll_search).performClick();
		// The click starts the search activity rather than building it, so the test checks the
		// next started intent and then builds that activity itself.
		Intent intent = shadowOf(bang).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		((EditText) a.findViewById(R.id.etquery)).setText(keyword);
		a.findViewById(R.id.tvquery).performClick();
		return a;
	}

	/**
	 * Each row is serialised to JSON with fastjson and checked for the keyword, so a match can
	 * come from any field of the row.
	 */
	static void assertRows(List<?> rows, int count, String text) {
		assertEquals(count, rows.size());
		for (Object row : rows)
			assertTrue(com.alibaba.fastjson.JSON.toJSONString(row).contains(text));
	}

	@Test
	public void receivedApplicationsAndTheirSearch() {
		BangPager0 p = (BangPager0) page(0);
		// Ten rows form the first load. The later search that matches every application grows to
		// 14 over two loads.
		App.waitFor(() -> p.adapter.list.size() == 10);
		String texts = App.texts(p.listView);
		assertTrue(texts, texts.contains("张伟\n已阅\nJava开发工程师\n中山大学"));
		BangPager0Search s = (BangPager0Search) search(p, BangPager0Search.class, "李娜");
		App.waitFor(() -> s.adapter.list.size() > 0);
		assertRows(s.adapter.list, 3, "李娜");
		assertTrue(App.texts(s.listView).contains("李娜\n未阅\n产品经理\n华南理工大学"));
		((EditText) s.findViewById(R.id.etquery)).setText("大学"); // every application matches: two pages
		s.findViewById(R.id.tvquery).performClick();
		App.waitFor(() -> s.adapter.list.size() == 10);
		// While more pages remain, the last list item is the loading footer, which is disabled.
		assertFalse(s.listView.getAdapter().isEnabled(s.listView.getCount() - 1)); // the loading footer
		s.onScroll(s.listView, 0, s.listView.getCount(), s.listView.getCount());
		// After the second page is appended the footer is removed, which marks that no further
		// page exists.
		App.waitFor(() -> s.adapter.list.size() == 14 && s.listView.getFooterViewsCount() == 0);
	}

	@Test
	public void sentInvitationsAndTheirSearch() {
		BangPager1 p = (BangPager1) page(1);
		App.waitFor(() -> p.adapter.list.size() == 3);
		String texts = App.texts(p.listView);
		assertTrue(texts, texts.contains("未回复") && texts.contains("参加") && texts.contains("拒绝"));
		BangPager1Search s = (BangPager1Search) search(p, BangPager1Search.class, "张伟");
		App.waitFor(() -> s.adapter.list.size() > 0);
		assertRows(s.adapter.list, 1, "张伟");
		assertTrue(((TextView) s.findViewById(R.id.tvquery)).getText().toString().equals("搜索"));
	}
}
