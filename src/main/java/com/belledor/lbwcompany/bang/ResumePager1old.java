/*
 * Shows four résumé sections (education, honours, work and projects) as collapsible lists inside
 * one fragment. onCreateView binds the four containers and posts message -1. The handler then
 * reads the JSON saved under loadRecords in the data SharedPreferences, fills the four lists and
 * calls the matching ini method for each. Each ini method clears its container and rebuilds it
 * from its list, so it can run again at any time. Edits come back through
 * onFragmentActivityResult, which changes one list in place and rebuilds only that section.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belledor.lbwcompany.R;

import common.MessageBox;
import common.MyConstant;

import entity.Education;
import entity.Honours;
import entity.ProjectRecords;
import entity.Resume;
import entity.WorkRecords;

import java.util.ArrayList;
import java.util.List;

public class ResumePager1old extends Fragment implements ResumeActivity.OnFragmentActivityResultListener {
	Context context;
    Activity activity;
    LayoutInflater inflater;
    Resources resources;
    SharedPreferences sp;

    boolean isFirst = true;
	ViewPager pagertop;
	View view;
	LinearLayout ll_education, 
    ll_honour,
    ll_workExperience ,
    ll_objectExperience ;
    Resume resume;
    
	/**
	 * Runs its messages on the thread that created the fragment, so all view building in the ini
	 * methods happens there. Message -1 rebuilds every section from the stored JSON, and -2 shows
	 * the text under err as a toast.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				// If this parse gives no object, each getString below throws. Every section has
				// its own try, so that section keeps its cleared list and shows only its title,
				// while the other sections still load.
				JSONObject jsonData = JSON.parseObject(sp.getString("loadRecords", ""));
          		// 获取教育培训
          		try {
          			// clear() runs before the reassignment, so a failed parse leaves the section
          			// empty rather than showing stale rows. parseArray may also give null for a
          			// missing key, which iniEducation turns into an empty list.
          			educationList.clear();
          			educationList=JSON.parseArray(jsonData.getString("edus"), Education.class);
          		} catch (Exception e) {
          			e.printStackTrace();
          		}
          		iniEducation();
          		
          		// 获取个人荣耀
          		try {
          			honourList.clear();
          			honourList=JSON.parseArray(jsonData.getString("honours"), Honours.class);
          		} catch (Exception e) {
          			e.printStackTrace();
          		}
          		iniHonour();
          		
          		// 获取工作经历
          		try {
          			workRecordsList.clear();
          			workRecordsList=JSON.parseArray(jsonData.getString("workRecords"),WorkRecords.class);
          		} catch (Exception e) {
          			e.printStackTrace();
          		}
          		iniWorkRecords();
          		
          		// 获取项目经历
          		try {
          			projectRecordsList.clear();
          			projectRecordsList=JSON.parseArray(jsonData.getString("projectRecords"),ProjectRecords.class);
          		} catch (Exception e) {
          			e.printStackTrace();
          		}
          		iniProjectRecords();
				break;
			case -2:
				MessageBox.paintToast(activity, msg.getData().getString("err"));
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * These lists are the model behind the four containers. The handler replaces them wholesale,
	 * onFragmentActivityResult edits them by index, and the ini methods read them to draw.
	 */
	List<Education> educationList = new ArrayList<Education>();
	List<Honours> honourList = new ArrayList<Honours>();
	List<WorkRecords> workRecordsList = new ArrayList<WorkRecords>();
	List<ProjectRecords> projectRecordsList = new ArrayList<ProjectRecords>();
	

	/**
	 * Stores the activity, inflater and preferences that the handler and ini methods use later.
	 * The containers are looked up before message -1 is sent, and that message is handled only
	 * after this method returns, so they are set when the build runs.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
		
		//获得上下文
		context = super.getActivity();
		activity = super.getActivity();
		this.inflater = inflater;

		// 绑定布局
		view = (LinearLayout) inflater.inflate(R.layout.me_resume_page1, container, false);
		//sharedpreference
		resources = context.getResources();
		sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);

		ll_education = (LinearLayout) view.findViewById(R.id.ll_education);
		ll_honour = (LinearLayout) view.findViewById(R.id.ll_honour);
		ll_workExperience = (LinearLayout) view.findViewById(R.id.ll_workExperience);
		ll_objectExperience = (LinearLayout) view.findViewById(R.id.ll_objectExperience);
		// Posting instead of calling the build directly defers it to the handler's message loop,
		// after the view has been returned to the fragment.
		handler.sendEmptyMessage(-1);
		return view;
	}
	
	/**
	 * 初始化教育经历
	 */
	private void iniEducation() {

        // Clearing first keeps repeated calls, from the handler and from every edit result, from
        // stacking duplicate rows.
        ll_education.removeAllViews();

		// Replaces a null list so that the loop below and the later add or set calls in
		// onFragmentActivityResult never meet null.
		if(educationList==null){
			educationList = new ArrayList<Education>();
		}
        // 分类标题
        View ability_mate = inflater
                .inflate(R.layout.bang_post_detail_ability_mate, null);
        TextView typeName = (TextView) ability_mate
                .findViewById(R.id.typeName);
        typeName.setText("教育培训");
        ll_education.addView(ability_mate);
        for (int i = 0; i < educationList.size(); i++) {
            final Education edt = educationList.get(i);
            // Passing null as the parent means the root layout_ attributes of the row layout are
            // not applied when the row is added.
            View item = inflater
                    .inflate(R.layout.bang_post_detail_ability_item, null);
            TextView name = (TextView) item.findViewById(R.id.name);
            name.setText(edt.getName());

            TextView time = (TextView) item.findViewById(R.id.time);
            // Joined as start, tab, tilde, tab, end; for example, 2010 and 2014 become
            // "2010\t~\t2014".
            time.setText(edt.getStartTime() + "\t~\t" + edt.getEndTime());

            TextView content = (TextView) item.findViewById(R.id.content);
            content.setText(edt.getInfo());

            // ll_hide holds the part of the row that a tap shows or hides. It is final so that the
            // click listener can capture it.
            final LinearLayout ll_hide = (LinearLayout) item
                    .findViewById(R.id.ll_hide);
            // Toggles only between VISIBLE and GONE, so a row that starts INVISIBLE becomes
            // VISIBLE on the first tap.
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

            // 分割线
            if ((educationList.size() - 1) > i) {
                View itemlinear = inflater.inflate(
                        R.layout.band_activity_itemlinear, null);
                ll_education.addView(itemlinear);
            }

        }
    }

    /**
     * 初始化个人荣耀
     */
    private void iniHonour() {
        // Same rebuild as iniEducation, except that the row title is the honour title and the time
        // field shows a single obtained time rather than a range.
        ll_honour.removeAllViews();

        if(honourList==null){
            honourList = new ArrayList<Honours>();
        }
        // 分类标题
        View ability_mate = inflater
                .inflate(R.layout.bang_post_detail_ability_mate, null);
        TextView typeName = (TextView) ability_mate
                .findViewById(R.id.typeName);
        typeName.setText("个人荣誉");
        ll_honour.addView(ability_mate);

        for (int i = 0; i < honourList.size(); i++) {
            final Honours honour = honourList.get(i);
            View item = inflater
                    .inflate(R.layout.bang_post_detail_ability_item, null);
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

            // 分割线
            if ((honourList.size() - 1) > i) {
                View itemlinear = inflater.inflate(
                        R.layout.band_activity_itemlinear, null);
                ll_honour.addView(itemlinear);
            }

        }
    }

    /**
     * 初始化工作经历
     */
    private void iniWorkRecords() {
        // Same rebuild as iniEducation, using the company name as the row title and the start and
        // end times as the range.
        ll_workExperience.removeAllViews();

        if(workRecordsList==null){
            workRecordsList = new ArrayList<WorkRecords>();
        }
        // This local inflater, made from the stored context, hides the field of the same name for
        // the rest of the method.
        LayoutInflater inflater = LayoutInflater.from(context);

        // 分类标题
        View ability_mate = inflater
                .inflate(R.layout.bang_post_detail_ability_mate, null);
        TextView typeName = (TextView) ability_mate
                .findViewById(R.id.typeName);
        typeName.setText("工作经历");
        ll_workExperience.addView(ability_mate);

        for (int i = 0; i < workRecordsList.size(); i++) {
            final WorkRecords workRecord = workRecordsList.get(i);
            View item = inflater
                    .inflate(R.layout.bang_post_detail_ability_item, null);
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

            // 设置每项点击事件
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

            // 分割线
            if ((workRecordsList.size() - 1) > i) {
                View itemlinear = inflater.inflate(
                        R.layout.band_activity_itemlinear, null);
                ll_workExperience.addView(itemlinear);
            }

        }
    }

    /**
     * 初始化项目经历
     */
    private void iniProjectRecords() {
        // Same rebuild for projects. New and edited projects reach it through result code 30 in
        // onFragmentActivityResult.
        ll_objectExperience.removeAllViews();

        if(projectRecordsList==null){
            projectRecordsList = new ArrayList<ProjectRecords>();
        }
        LayoutInflater inflater = LayoutInflater.from(context);

        // 分类标题
        View ability_mate = inflater
                .inflate(R.layout.bang_post_detail_ability_mate, null);
        TextView typeName = (TextView) ability_mate
                .findViewById(R.id.typeName);
        typeName.setText("项目经历");
        ll_objectExperience.addView(ability_mate);

        for (int i = 0; i < projectRecordsList.size(); i++) {
            final ProjectRecords projectRecord = projectRecordsList.get(i);
            View item = inflater
                    .inflate(R.layout.bang_post_detail_ability_item, null);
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

            // 分割线
            if ((projectRecordsList.size() - 1) > i) {
                View itemlinear = inflater.inflate(
                        R.layout.band_activity_itemlinear, null);
                ll_objectExperience.addView(itemlinear);
            }

        }
    }



	/**
	 * The result code picks the section: 27 is education, 28 honours, 29 work and 30 projects. A
	 * position of 0 or more replaces that entry. A missing position, which defaults to -2, or any
	 * other negative value adds a new entry, and then only that section is rebuilt. A result equal
	 * to MyConstant.requestCode_resume just stores the Resume extra, without redrawing.
	 */
	@Override
	public void onFragmentActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Any failure inside is caught and logged, and the list stays as it was because set or add
		// throws before the rebuild. Examples are null data, a null entry reaching getType, or a
		// position past the end of the list.
		try {
			if (resultCode == MyConstant.requestCode_resume) {
				resume = (Resume) data.getSerializableExtra("resume");
			}else if(resultCode==27){
				//教育经历
				int position = data.getIntExtra("position", -2);
				Education education = (Education)data.getSerializableExtra("education");
				// Example: position 2 overwrites the third entry in place, while position -2 falls
				// through to the add branch.
				if(position>-1){
					educationList.set(position, education);
				}else{
					// New entries whose type starts with 教育 go to the top; every other type is
					// appended. Adding one such entry to [A, B] gives [new, A, B].
					if(education.getType().startsWith("教育")){
						educationList.add(0,education);
					}else{
						educationList.add(education);
					}
				}
				iniEducation();
			}else if(resultCode==28){
                //个人荣誉
				int position = data.getIntExtra("position", -2);
                Honours honours = (Honours)data.getSerializableExtra("honours");
				if(position>-1){
					honourList.set(position, honours);
				}else{
					honourList.add(honours);
				}
				iniHonour();
			}else if(resultCode==29){
                //工作经历
				int position = data.getIntExtra("position", -2);
				WorkRecords workRecords = (WorkRecords)data.getSerializableExtra("workRecords");
				if(position>-1){
					workRecordsList.set(position, workRecords);
				}else{
					workRecordsList.add(workRecords);
				}
				iniWorkRecords();
			}else if(resultCode==30){
                //项目经历
				int position = data.getIntExtra("position", -2);
                ProjectRecords projectRecords = (ProjectRecords)data.getSerializableExtra("projectRecords");
				if(position>-1){
					projectRecordsList.set(position, projectRecords);
				}else{
					projectRecordsList.add(projectRecords);
				}
				iniProjectRecords();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	};
}
