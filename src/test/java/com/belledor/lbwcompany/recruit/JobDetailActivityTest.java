/*
 * Opens the first job's detail screen from its campaign's job list. It checks the name, the
 * abilities and the company loaded from the server. The share button is tested next: sharing shows
 * a success toast and, on the server, adds one invitation and a share record. invitationsLeft
 * reads those server values through the app's own record-list request.
 */
package com.belledor.lbwcompany.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belledor.lbwcompany.R;
import com.belledor.lbwcompany.me.StampList_impl;

import common.data.IHttpURLs;
import support.App;

@RunWith(RobolectricTestRunner.class)
public class JobDetailActivityTest {
	/**
	 * Written by the request callback in invitationsLeft. It holds the last parsed reply so the
	 * test can read its records.
	 */
	JSONObject stamps;

	@Before
	public void setUp() throws Exception {
		App.startServer();
		App.loggedIn();
	}

	@Test
	public void aJobRowOpensItsDetailAndItsShareIsReported() {
		JobActivity jobs = JobActivityTest.jobsOfFirstCampaign();
		// Position 1 skips the header, so this taps the first job.
		RecruitActivityTest.click(jobs.listView, 1);
		Intent intent = App.started(jobs, JobDetailActivity.class);
		JobDetailActivity a = Robolectric.buildActivity(JobDetailActivity.class, intent).setup().get();
		App.waitFor(() -> "Java开发工程师".equals(a.name.getText().toString()));
		String abilities = App.texts(a.findViewById(R.id.ll_ablity));
		assertTrue(abilities, abilities.contains("沟通能力") && abilities.contains("团队协作") && abilities.contains("专业技能"));
		assertEquals("示例科技有限公司", a.company.getText().toString());

		a.btn_right.performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The count rises from 7 to 8 once the server has handled the share, and the request is
		// made again until it does.
		App.waitFor(() -> invitationsLeft() == 8);
		assertTrue(stamps.getString("records").contains("分享职位Java开发工程师"));
	}

	/** The invitations left, as the app's own record list reads them from the server (7 at the start). */
	int invitationsLeft() {
		// Cleared first, so the wait below ends only on this call's reply, not on an earlier one.
		stamps = null;
		new StampList_impl(new IHttpURLs() {
			public void handleErrorInfo(String err) {
			}

			public void despatch(Object o, Object o2) {
			}

			// Only the one-argument callback stores anything. An error reply leaves stamps null,
			// and the wait below never ends with a value.
			public void despatch(Object o) {
				stamps = JSON.parseObject((String) o);
			}
		}, RuntimeEnvironment.getApplication()).getMessage();
		App.waitFor(() -> stamps != null);
		// The "stamp" field of the reply is the number of invitations left.
		return stamps.getIntValue("stamp");
	}
}
