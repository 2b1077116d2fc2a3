/*
 * Reaches the job list of the first recruitment campaign by tapping its row in RecruitActivity. It
 * checks that the started intent carries that campaign's id and end time. It then checks that the
 * job rows show each job with its count and the end time. The helper is shared with
 * JobDetailActivityTest.
 */
package com.belledor.lbwcompany.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import support.App;

@RunWith(RobolectricTestRunner.class)
public class JobActivityTest {

	@Before
	public void setUp() throws Exception {
		App.startServer();
		App.loggedIn();
	}

	/** The jobs screen as a tap on the first campaign opens it, once its jobs have arrived. */
	static JobActivity jobsOfFirstCampaign() {
		RecruitActivity campaigns = RecruitActivityTest.campaigns();
		// Position 1 is the first campaign, because position 0 is the list's header. That is why
		// the checks below read list index 0.
		RecruitActivityTest.click(campaigns.listView, 1);
		Intent intent = App.started(campaigns, JobActivity.class);
		assertEquals(campaigns.adapter.list.get(0).getId(), intent.getStringExtra("recruitId"));
		assertEquals(campaigns.adapter.list.get(0).getEndTime(), intent.getStringExtra("endTime"));
		JobActivity a = Robolectric.buildActivity(JobActivity.class, intent).setup().get();
		// The first campaign has two jobs in the server's data, so the wait ends once both have
		// loaded.
		App.waitFor(() -> a.adapter.list.size() == 2);
		return a;
	}

	@Test
	public void aCampaignRowOpensThatCampaignsJobs() {
		JobActivity a = jobsOfFirstCampaign();
		String texts = App.texts(a.listView);
		// Each job row shows the name with its count in parentheses on the next line.
		assertTrue(texts, texts.contains("Java开发工程师\n（2）") && texts.contains("产品经理\n（5）"));
		// The end time passed in the intent is shown in the list.
		assertTrue(texts.contains(a.endTime));
	}
}
