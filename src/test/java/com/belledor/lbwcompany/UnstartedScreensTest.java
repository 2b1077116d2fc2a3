/*
 * Runs screens that are entered only with a prepared intent under Robolectric, with a local server
 * and a logged-in user set up before each test. Every test builds its activity through start(),
 * then clicks views found by id and asserts on texts, toasts and returned results. Some tests
 * change server data, such as sending invitations or a reminder. Their own later counts include
 * those changes, so the expected numbers follow from the server's starting data plus these steps.
 */
package com.belledor.lbwcompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belledor.lbwcompany.bang.BangPagerSearch;
import com.belledor.lbwcompany.bang.FieldActivity;
import com.belledor.lbwcompany.bang.ResumeActivity;
import com.belledor.lbwcompany.bang.Send_impl;
import com.belledor.lbwcompany.me.ExperienceActivity;
import com.belledor.lbwcompany.me.RechargeActivity;
import com.belledor.lbwcompany.me.StampList;
import com.belledor.lbwcompany.send.BangPostDetail;
import com.belledor.lbwcompany.send.SendPager0;

import common.ShowPicture;
import support.App;

/** The screens the app declares but never starts itself, started with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {
	@Before
	public void setUp() throws Exception {
		App.startServer();
		App.loggedIn();
	}

	/**
	 * Writes this package and the activity's class into the given intent before building it, so
	 * the caller's Intent object is changed and always targets c.
	 */
	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i.setClassName("com.belledor.lbwcompany", c.getName())).setup().get();
	}

	/**
	 * Every screen whose title is checked here shows it in tv_msg.
	 */
	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_msg)).getText().toString();
	}

	@Test
	public void bangPagerSearchSearchesTheServer() {
		BangPagerSearch s = start(BangPagerSearch.class, new Intent());
		((EditText) s.findViewById(R.id.etquery)).setText("张伟");
		TextView query = (TextView) s.findViewById(R.id.tvquery);
		assertEquals("搜索", query.getText().toString());
		query.performClick();
		// The first search ends with the toast saying everything has loaded. Waiting for it keeps
		// the invitations sent below from overlapping that search.
		App.waitFor(() -> "已经加载全部".equals(ShadowToast.getTextOfLatestToast()));
		// Each Send_impl call must answer ok, because the expected row count of the second search
		// includes these sends.
		for (String id : new String[] { "137", "138", "139", "140" }) { // seven sent invitations in all
			App.Reply sent = new App.Reply();
			new Send_impl(sent, RuntimeEnvironment.getApplication()).getMessage(id, "2027年01月08日 10:00", "王小姐", "02012345678", "请准时");
			assertEquals("ok", sent.get());
		}
		((EditText) s.findViewById(R.id.etquery)).setText("大学");
		query.performClick();
		ListView list = (ListView) s.findViewById(R.id.listView);
		// Header and footer views are subtracted so only data rows are counted; otherwise a
		// loading footer would make the total read one higher.
		App.waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 7);
		// Scrolling with the last row visible asks for another page; the count staying at 7 shows
		// that nothing more was appended.
		s.onScroll(list, 0, list.getCount(), list.getCount());
		assertEquals(7, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		int pos = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
		App.started(s, ResumeActivity.class);
	}

	@Test
	public void fieldActivityEditsTheValue() {
		// The title extra fills both the title bar and the hint, and resultCode is the code the
		// editor finishes with.
		FieldActivity f = start(FieldActivity.class, new Intent().putExtra("value", "旧值").putExtra("title", "学校").putExtra("resultCode", 2));
		EditText field = (EditText) f.findViewById(R.id.field);
		assertEquals("学校", title(f));
		assertEquals("请输入学校", field.getHint().toString());
		assertEquals("旧值", field.getText().toString());
		field.setText("新值");
		shadowOf(f).setCurrentFocus(field);
		f.findViewById(R.id.ok).performClick();
		assertTrue(f.isFinishing());
		assertEquals(2, shadowOf(f).getResultCode());
		assertEquals("新值", shadowOf(f).getResultIntent().getStringExtra("value"));
		EditText multiLine = (EditText) start(FieldActivity.class, new Intent().putExtra("title", "简介").putExtra("resultCode", 3)).findViewById(R.id.field);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, multiLine.getInputType());
	}

	@Test
	public void experienceActivityPicksARow() {
		ExperienceActivity e = start(ExperienceActivity.class,
				new Intent().putExtra("title", "经历").putExtra("object", new String[] { "学生会", "实习" }).putExtra("requestCode", 5));
		assertEquals("经历", title(e));
		ListView list = (ListView) e.findViewById(R.id.listView);
		assertTrue(App.texts(list).contains("学生会\n实习\n"));
		// Position 2 yields the second array entry, so list positions run one ahead of the array's
		// indexes.
		list.performItemClick(null, 2, 0);
		assertTrue(e.isFinishing());
		// The requestCode extra comes back as the result code, with the chosen row's text under
		// name.
		assertEquals(5, shadowOf(e).getResultCode());
		assertEquals("实习", shadowOf(e).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void rechargeActivityIsNotOpenYet() {
		RechargeActivity r = start(RechargeActivity.class, new Intent());
		assertEquals("充值中心", title(r));
		assertEquals(App.USER, ((TextView) r.findViewById(R.id.tv_name)).getText().toString());
		r.findViewById(R.id.save).performClick();
		assertEquals("此功能即将开通", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stampListShowsTheRecords() {
		StampList s = start(StampList.class, new Intent());
		ViewGroup rows = (ViewGroup) s.findViewById(R.id.linearLayoutItem);
		// Five rows are expected. The first holds the stamp total, and the others include one
		// purchase of 10 and one use of 1.
		App.waitFor(() -> rows.getChildCount() == 5);
		String texts = App.texts(rows);
		assertTrue(texts.startsWith("你共有7张邮票\n"));
		assertTrue(texts.contains("邮票+10\n购买邀请函"));
		assertTrue(texts.contains("邮票-1\n向张伟发送邀请函"));
	}

	@Test
	public void sendPager0ListsTheMailingsAndOpensTheJob() {
		SendPager0 s = start(SendPager0.class, new Intent());
		ViewGroup rows = (ViewGroup) s.findViewById(R.id.linearLayoutItem);
		App.waitFor(() -> rows.getChildCount() == 10);
		assertTrue(App.texts(rows.getChildAt(0)).startsWith("Java开发工程师\n月薪\t4000-6000\n示例科技有限公司\n"));
		rows.getChildAt(0).performClick();
		Intent i = App.started(s, BangPostDetail.class);
		String unfinished = App.texts(rows.getChildAt(1));
		assertTrue(unfinished, unfinished.contains("示例科技校招\n") && unfinished.contains("未完成\n") && unfinished.contains("继续投递"));
		rows.getChildAt(1).findViewById(R.id.continueSend).performClick();
		App.started(s, BangPostDetail.class);
		String unread = App.texts(rows.getChildAt(2));
		assertTrue(unread, unread.contains("提醒看我\n"));
		// On an unread row, the same button sends a reminder instead of opening a screen, and
		// success shows only as a toast.
		rows.getChildAt(2).findViewById(R.id.continueSend).performClick();
		App.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		// A header refresh reloads the list, after which the reminded entry must be the first row.
		s.onHeaderRefresh(null);
		App.waitFor(() -> unread.equals(App.texts(rows.getChildAt(0))));
		// Built from the first row's saved intent. The job's name loads from the server, and its
		// three abilities fill ll_ablity.
		BangPostDetail d = Robolectric.buildActivity(BangPostDetail.class, i).setup().get();
		TextView name = (TextView) d.findViewById(R.id.name);
		App.waitFor(() -> name.getText().length() > 0);
		assertEquals("Java开发工程师", name.getText().toString());
		assertEquals(3, ((ViewGroup) d.findViewById(R.id.ll_ablity)).getChildCount());
	}

	@Test
	public void showPictureShowsThePhotos() {
		// Two photos are passed as a JSON array in the list extra; index 1 makes the pager open on
		// the second.
		String list = "[{\"path\":\"/upload/album/0-0.png\",\"width\":360,\"height\":240},{\"path\":\"/upload/album/0-1.png\",\"width\":360,\"height\":240}]";
		ShowPicture p = start(ShowPicture.class, new Intent().putExtra("list", list).putExtra("index", 1));
		ViewPager pager = (ViewPager) p.findViewById(R.id.vPager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Images load asynchronously, so the test waits until the view exists and has a
		// background.
		App.waitFor(() -> p.findViewById(R.id.myImageView) != null && p.findViewById(R.id.myImageView).getBackground() != null);
	}
}
