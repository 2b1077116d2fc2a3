/*
 * Shows one resume page. onCreateView inflates the layout, finds the user-experience list and four
 * section containers, and prepares a detached send button. It then calls init, which draws the
 * rows of the current Resume through UserExpAdapt. Later updates arrive through
 * onFragmentActivityResult, whose result code picks one of two paths: a whole new Resume, redrawn
 * by init, or a change to one of four in-memory lists of education, honour, work and project
 * entries, each redrawn only by its own ini method. The handler only stores or reports what it
 * receives, so the view changes only when init or an ini method runs again.
 */
package com.belledor.lbwcompany.bang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import common.Comm_ProgressActivity;
import common.MessageBox;
import common.MyConstant;

import entity.Education;
import entity.Honours;
import entity.ProjectRecords;
import entity.Resume;
import entity.WorkRecords;

import java.util.ArrayList;
import java.util.List;

public class ResumePager1 extends Fragment implements
		ResumeActivity.OnFragmentActivityResultListener {
	Activity activity;
	Resources resources;
	Resume resume;
	SharedPreferences sp;
	boolean isFirst = true;

	LinearLayout linearLayout;
	UserExpAdapt adapt;
	Context context;
	LayoutInflater inflater;
	TextView send_btn;
	/**
	 * Closes the progress dialog for every message. A what of -1 replaces resume with the
	 * Serializable under "value" without redrawing. A what of -2 shows the "err" string as a
	 * toast. Any other value only closes the dialog.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Comm_ProgressActivity.close();
			switch (msg.what) {
			case -1:
				resume = (Resume) msg.getData().getSerializable("value");
				break;

			case -2:
				MessageBox.paintToast(activity,
						msg.getData().getString("err"));
				break;
			}
			super.handleMessage(msg);
		}
	};
	LinearLayout ll_education, ll_honour, ll_workExperience,
			ll_objectExperience;
	List<Education> educationList = new ArrayList<Education>();
	List<Honours> honourList = new ArrayList<Honours>();
	List<WorkRecords> workRecordsList = new ArrayList<WorkRecords>();
	List<ProjectRecords> projectRecordsList = new ArrayList<ProjectRecords>();
	View view;
	ViewPager pagertop;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context = super.getActivity();
		activity = super.getActivity();
		this.inflater=inflater;
		view = (LinearLayout) inflater.inflate(R.layout.resume_page1, container, false);
		resources = context.getResources();
		sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);

		linearLayout = (LinearLayout) view.findViewById(R.id.ll_userExp);
		ll_education = (LinearLayout) view.findViewById(R.id.ll_education);
		ll_honour = (LinearLayout) view.findViewById(R.id.ll_honour);
		ll_workExperience = (LinearLayout) view.findViewById(R.id.ll_workExperience);
		ll_objectExperience = (LinearLayout) view.findViewById(R.id.ll_objectExperience);
		// The button's layout is inflated without a parent and then emptied, so the TextView no
		// longer has a parent. Android refuses to add a view that already has one, and init later
		// adds send_btn to linearLayout.
		LinearLayout ll_sendBtn = (LinearLayout) inflater.inflate(R.layout.send_btn, null);
		send_btn = (TextView) ll_sendBtn.findViewById(R.id.tv_send);
		ll_sendBtn.removeAllViews();
		init();
		return view;
	}

	/**
	 * Rebuilds the user-experience list from resume. An absent resume is replaced by an empty
	 * Resume, so the loop and the send-state check have an object to read. Clearing the list first
	 * lets this run again after a new resume arrives without doubling the rows or adding send_btn
	 * twice.
	 */
	private void init() {
		Comm_ProgressActivity.close();
		linearLayout.removeAllViews();
		adapt = new UserExpAdapt(context,activity);
		if (resume == null) {
			resume = new Resume();
		}
		// The adapter creates each row fresh, with no recycled view, so three entries give three
		// rows in list order.
		adapt.list = resume.getUserExpList();
		for (int i = 0; i < adapt.list.size(); i++) {
			linearLayout.addView(adapt.getView(i, null, linearLayout));
		}
		// The button goes after all the rows, and only when the trimmed send state is "0". Any
		// other value leaves the list without the button and without a click handler.
		if (resume.getSendState().trim().equals("0")) {
			linearLayout.addView(send_btn);
		}
		if (resume.getSendState().trim().equals("0")) {
			send_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the resume id under "auditionId" and the resume name under "username"
					// to SendActivity.
					Intent intent = new Intent(context, SendActivity.class);
					intent.putExtra("auditionId", resume.getId());
					intent.putExtra("username", resume.getName());
					startActivity(intent);

				}
			});
		}

	}

	/**
	 * Redraws the education section: a header row titled with the section name, then one item per
	 * entry showing the name, the start ~ end time and the info. A separator goes only between
	 * items. With three entries, i = 0 and i = 1 satisfy 2 > i and get a separator, but i = 2 does
	 * not, giving header, item, line, item, line, item.
	 */
	private void iniEducation() {
		ll_education.removeAllViews();
		if (educationList == null) {
			educationList = new ArrayList<Education>();
		}
		View ability_mate = inflater.inflate(
				R.layout.bang_post_detail_ability_mate, null);
		((TextView) ability_mate.findViewById(R.id.typeName)).setText("教育培训");
		ll_education.addView(ability_mate);
		for (int i = 0; i < educationList.size(); i++) {
			final Education edt = educationList.get(i);
			View item = inflater.inflate(
					R.layout.bang_post_detail_ability_item, null);
			TextView name = (TextView) item.findViewById(R.id.name);
			name.setText(edt.getName());
			TextView time = (TextView) item.findViewById(R.id.time);
			time.setText(edt.getStartTime() + "\t~\t" + edt.getEndTime());
			TextView content = (TextView) item.findViewById(R.id.content);
			content.setText(edt.getInfo());
			final LinearLayout ll_hide = (LinearLayout) item
					.findViewById(R.id.ll_hide);
			// Tapping an item toggles its ll_hide block between VISIBLE and GONE. Any state other
			// than VISIBLE, INVISIBLE included, becomes VISIBLE.
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ll_hide.getVisibility() == View.VISIBLE) {
						ll_hide.setVisibility(View.GONE);
					} else {
						ll_hide.setVisibility(View.VISIBLE);
					}
				}
			});
			ll_education.addView(item);
			if ((educationList.size() - 1) > i) {
				View itemlinear = inflater.inflate(
						R.layout.band_activity_itemlinear, null);
				ll_education.addView(itemlinear);
			}
		}

	}

	/**
	 * Uses the same layout as iniEducation, but for honours. The time field shows only the obtain
	 * time.
	 */
	private void iniHonour() {
		ll_honour.removeAllViews();
		View ability_mate = inflater.inflate(
				R.layout.bang_post_detail_ability_mate, null);
		((TextView) ability_mate.findViewById(R.id.typeName)).setText("个人荣誉");
		ll_honour.addView(ability_mate);
		for (int i = 0; i < honourList.size(); i++) {
			final Honours honour = honourList.get(i);
			View item = inflater.inflate(
					R.layout.bang_post_detail_ability_item, null);
			TextView name = (TextView) item.findViewById(R.id.name);
			name.setText(honour.getTitle());
			TextView time = (TextView) item.findViewById(R.id.time);
			time.setText(honour.getObtainTime());
			TextView content = (TextView) item.findViewById(R.id.content);
			content.setText(honour.getContent());
			final LinearLayout ll_hide = (LinearLayout) item
					.findViewById(R.id.ll_hide);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ll_hide.getVisibility() == View.VISIBLE) {
						ll_hide.setVisibility(View.GONE);
					} else {
						ll_hide.setVisibility(View.VISIBLE);
					}
				}
			});
			ll_honour.addView(item);
			if ((honourList.size() - 1) > i) {
				View itemlinear = inflater.inflate(
						R.layout.band_activity_itemlinear, null);
				ll_honour.addView(itemlinear);
			}
		}
	}

	/**
	 * Uses the same row layout for work records, showing the company name and the time range. It
	 * inflates through a LayoutInflater taken from context instead of the stored field.
	 */
	private void iniWorkRecords() {
		ll_workExperience.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		View ability_mate = inflater.inflate(
				R.layout.bang_post_detail_ability_mate, null);
		((TextView) ability_mate.findViewById(R.id.typeName)).setText("工作经历");
		ll_workExperience.addView(ability_mate);
		for (int i = 0; i < workRecordsList.size(); i++) {
			final WorkRecords workRecord = workRecordsList.get(i);
			View item = inflater.inflate(
					R.layout.bang_post_detail_ability_item, null);
			TextView name = (TextView) item.findViewById(R.id.name);
			name.setText(workRecord.getCompanyName());
			TextView time = (TextView) item.findViewById(R.id.time);
			time.setText(workRecord.getStartTime() + "\t~\t" + workRecord.getEndTime());
			TextView content = (TextView) item.findViewById(R.id.content);
			content.setText(workRecord.getInfo());
			final LinearLayout ll_hide = (LinearLayout) item
					.findViewById(R.id.ll_hide);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ll_hide.getVisibility() == View.VISIBLE) {
						ll_hide.setVisibility(View.GONE);
					} else {
						ll_hide.setVisibility(View.VISIBLE);
					}
				}
			});
			// A second listener with the same toggle. setOnClickListener keeps only the latest
			// listener, so one tap still toggles once.
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ll_hide.getVisibility() == View.VISIBLE) {
						ll_hide.setVisibility(View.GONE);
					} else {
						ll_hide.setVisibility(View.VISIBLE);
					}
				}
			});
			ll_workExperience.addView(item);
			if ((workRecordsList.size() - 1) > i) {
				View itemlinear = inflater.inflate(
						R.layout.band_activity_itemlinear, null);
				ll_workExperience.addView(itemlinear);
			}
		}
	}

	/**
	 * Uses the same row layout for project records, showing the project name, the time range and
	 * the info.
	 */
	private void iniProjectRecords() {
		ll_objectExperience.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		View ability_mate = inflater.inflate(
				R.layout.bang_post_detail_ability_mate, null);
		((TextView) ability_mate.findViewById(R.id.typeName)).setText("项目经历");
		ll_objectExperience.addView(ability_mate);
		for (int i = 0; i < projectRecordsList.size(); i++) {
			final ProjectRecords projectRecord = projectRecordsList.get(i);
			View item = inflater.inflate(
					R.layout.bang_post_detail_ability_item, null);
			TextView name = (TextView) item.findViewById(R.id.name);
			name.setText(projectRecord.getName());
			TextView time = (TextView) item.findViewById(R.id.time);
			time.setText(projectRecord.getStartTime() + "\t~\t" + projectRecord.getEndTime());
			TextView content = (TextView) item.findViewById(R.id.content);
			content.setText(projectRecord.getInfo());
			final LinearLayout ll_hide = (LinearLayout) item
					.findViewById(R.id.ll_hide);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ll_hide.getVisibility() == View.VISIBLE) {
						ll_hide.setVisibility(View.GONE);
					} else {
						ll_hide.setVisibility(View.VISIBLE);
					}
				}
			});
			ll_objectExperience.addView(item);
			if ((projectRecordsList.size() - 1) > i) {
				View itemlinear = inflater.inflate(
						R.layout.band_activity_itemlinear, null);
				ll_objectExperience.addView(itemlinear);
			}
		}
	}

	/**
	 * Routes a returned result by resultCode, not by requestCode. MyConstant.requestCode_resume
	 * swaps in the returned Resume and rebuilds through init. Codes 27, 28, 29 and 30 update the
	 * education, honour, work and project lists and redraw only that section. Any exception, such
	 * as null data or a position outside the list, is printed and swallowed; a failing set leaves
	 * the list and its section unchanged.
	 */
	@Override
	public void onFragmentActivityResult(int requestCode, int resultCode,
			Intent data) {
		try {
			if (resultCode == MyConstant.requestCode_resume) {
				resume = (Resume) data.getSerializableExtra("resume");
				init();
			} else if (resultCode == 27) {
				// A missing position reads as -2, so any value below 0 adds a new entry, while 0
				// or more replaces the entry at that index. With two entries, position 1 replaces
				// the second one.
				int position = data.getIntExtra("position", -2);
				Education education = (Education) data
						.getSerializableExtra("education");
				if (position > -1) {
					educationList.set(position, education);
				} else {
					// New entries whose type starts with "教育" go to the front of the list, and all
					// others go to the end.
					if (education.getType().startsWith("教育")) {
						educationList.add(0, education);
					} else {
						educationList.add(education);
					}
				}
				iniEducation();
			} else if (resultCode == 28) {
				int position = data.getIntExtra("position", -2);
				Honours honours = (Honours) data
						.getSerializableExtra("honours");
				if (position > -1) {
					honourList.set(position, honours);
				} else {
					honourList.add(honours);
				}
				iniHonour();
			} else if (resultCode == 29) {
				int position = data.getIntExtra("position", -2);
				WorkRecords workRecords = (WorkRecords) data
						.getSerializableExtra("workRecords");
				if (position > -1) {
					workRecordsList.set(position, workRecords);
				} else {
					workRecordsList.add(workRecords);
				}
				iniWorkRecords();
			} else if (resultCode == 30) {
				int position = data.getIntExtra("position", -2);
				ProjectRecords projectRecords = (ProjectRecords) data
						.getSerializableExtra("projectRecords");
				if (position > -1) {
					projectRecordsList.set(position, projectRecords);
				} else {
					projectRecordsList.add(projectRecords);
				}
				iniProjectRecords();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
