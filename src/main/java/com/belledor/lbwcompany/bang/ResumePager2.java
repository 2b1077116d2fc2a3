/*
 * Shows the job-intention part of a résumé (job type, position, work city, start availability and
 * pay) along with a send button. onCreateView inflates the page and calls init, which fills the
 * text views from the current Resume and then posts message 0 so the handler refreshes them
 * through initData. When the hosting activity passes back a new Resume, onFragmentActivityResult
 * stores it and runs init again. The handler also takes a JobPurpose from message -1 and shows
 * error text from message -2.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import common.Comm_ProgressActivity;
import common.MessageBox;
import common.MyConstant;

import entity.JobPurpose;
import entity.Resume;

public class ResumePager2 extends Fragment implements ResumeActivity.OnFragmentActivityResultListener,AbsListView.OnScrollListener {
	Activity activity;
	Context context;
	Resources resources;
	ListView listView;
	View view;
	Resume resume;
	SharedPreferences sp;
	 /**
	  * Starts non-null, so message 0 posted by init always leads to initData, unless message -1
	  * has already delivered a null value.
	  */
	 JobPurpose jobPurpose=new JobPurpose();
	 TextView tv_send,tv_jobType,tv_position,tv_workCity,tv_canStart,tv_money;	 
	 
	 public Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					jobPurpose = (JobPurpose) msg.getData().getSerializable("value");

					initData();
					break;
				case -2:
					MessageBox.paintToast(activity, msg.getData().getString("err"));
					break;
				case 0:
					if (jobPurpose!=null) {
						initData();
					}
					break;
				}
				super.handleMessage(msg);
			};
		};
		
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        context = super.getActivity();
        activity = super.getActivity();

        view = (LinearLayout) inflater.inflate(
                R.layout.resume_page2, container, false);
        // sharedpreference
        resources = context.getResources();
        sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);

		init();

		return view;
	}
	/**
	 * Can run more than once. Each run closes the progress dialog, looks up the views again and
	 * replaces the send button's listener.
	 */
	private void init() {
		//关闭提示框
    	Comm_ProgressActivity.close();
		// With no Resume yet, an empty one is used so that the getters below have an object to
		// read.
		if (resume==null) {
			resume = new Resume();
		}
		tv_jobType=(TextView)view.findViewById(R.id.tv_jobType);
		tv_jobType.setText(resume.getJobType());
		
		LinearLayout ll_position=(LinearLayout)view.findViewById(R.id.ll_position);
		tv_position=(TextView)view.findViewById(R.id.tv_position);
		tv_position.setText(resume.getPosition());
		LinearLayout ll_workCity =(LinearLayout)view.findViewById(R.id.ll_workCity);
		tv_workCity=(TextView)view.findViewById(R.id.tv_workCity);
		tv_workCity.setText(resume.getWorkCity());
		
		
				LinearLayout ll_canStart = (LinearLayout)view.findViewById(R.id.ll_canStart);
				tv_canStart = (TextView) view.findViewById(R.id.tv_canStart);
				tv_canStart.setText(resume.getCanStart());
				
				LinearLayout ll_money = (LinearLayout) view.findViewById(R.id.ll_money);
				tv_money = (TextView) view.findViewById(R.id.tv_money);
				tv_money.setText(resume.getMoney());
				
				tv_send = (TextView) view.findViewById(R.id.tv_send);
				// A send state of "1" after trimming hides the button. Any other value makes a tap
				// open SendActivity, passing the résumé id as auditionId and the name as username.
				if(resume.getSendState().trim().equals("1")) {
					
					tv_send.setVisibility(View.GONE);
				}else{
					tv_send.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, SendActivity.class);
							intent.putExtra("auditionId",resume.getId());
							intent.putExtra("username", resume.getName());
							startActivity(intent);
						}
					});
				}
				// Posted rather than called, so the refresh runs on a later pass of the message
				// loop.
				handler.sendEmptyMessage(0);
	}

	/**
	 * Reads every field again from resume, not from jobPurpose.
	 */
	private void initData() {
		tv_jobType.setText(resume.getJobType());
		
		tv_position.setText(resume.getPosition());
		tv_workCity.setText(resume.getWorkCity());
		tv_canStart.setText(resume.getCanStart());
		tv_money.setText(resume.getMoney());
		
	}

	@Override
	public void onFragmentActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only the resume result is handled. A null data intent throws on the first line and is
		// caught, which leaves the page unchanged.
		try {
			String toName = data.getStringExtra("name");
				
			 if (resultCode == MyConstant.requestCode_resume) {
				 resume = (Resume) data.getSerializableExtra("resume");
				 init();
				 
				}
		} catch (Exception e) {
			e.printStackTrace();
		}

	};
	

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
