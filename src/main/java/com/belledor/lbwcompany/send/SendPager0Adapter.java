/*
 * Binds a list of Mailing records to list rows, reusing each row's views through a holder kept in
 * the view's tag. Every getView call starts a photo download and fills job, salary, company (alias
 * first), send date, state and the count of entries ahead. The action button is chosen per row.
 * Type "未完成" opens BangPostDetail for the linked job, state "未阅" posts a message to the owner's
 * handler, and any other row hides the button. The caller fills the public list, and getCount and
 * getView read it directly.
 */
package com.belledor.lbwcompany.send;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belledor.lbwcompany.R;

import common.ImageDownloaderTaskSingle;
import common.MessageBox;
import common.MyUtil;

import entity.Job;
import entity.Mailing;

import java.util.ArrayList;
import java.util.List;

public class SendPager0Adapter extends BaseAdapter {

	/**
	 * Filled by the owner; getView indexes it directly, so every position passed in must be below
	 * its size.
	 */
	public List<Mailing> list = new ArrayList<Mailing>();
	public Context context;
	public Activity activity;
	/**
	 * Owner's handler; it only receives the what = -3 message from the "提醒看我" button.
	 */
	Handler handler;

	public SendPager0Adapter(Context context, Activity activity,
			Handler handler) {
		this.context = context;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the Mailing, so callers that need the record must
		// read list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		final Mailing mailing = list.get(position);
		ViewHander viewHander;
		// Inflating and the findViewById lookups happen only for a new row; recycled rows get the
		// same holder back from the tag.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.send_activity_mailing_item, null);
			ViewHander viewHander1 = new ViewHander();
			viewHander = (ViewHander) MyUtil.toWeakReference(viewHander1);
			viewHander.imageView1 = (ImageView) view
					.findViewById(R.id.imageView1);
			viewHander.job = (TextView) view.findViewById(R.id.job);
			viewHander.money = (TextView) view.findViewById(R.id.money);
			viewHander.company = (TextView) view.findViewById(R.id.company);
			viewHander.numResume = (TextView) view.findViewById(R.id.numResume);
			viewHander.jianli = (TextView) view.findViewById(R.id.jianli);
			viewHander.stateSend = (TextView) view.findViewById(R.id.stateSend);
			viewHander.sendTime = (TextView) view.findViewById(R.id.sendTime);
			viewHander.continueSend = (TextView) view
					.findViewById(R.id.continueSend);
			// Set once per inflated row, so recycled rows keep this background.
			view.setBackgroundResource(R.drawable.drawable_item);
			view.setTag(viewHander);
		} else
			viewHander = (ViewHander) view.getTag();

		// 刷新
		ImageDownloaderTaskSingle idt = new ImageDownloaderTaskSingle(activity,
				context, viewHander.imageView1, false);
		idt = (ImageDownloaderTaskSingle) MyUtil.toWeakReference(idt);
		// The image URL is the base URL with the photo path appended. A download task is started
		// on every bind, recycled rows included.
		idt.execute(new String[] { common.data.URLs.URL + mailing.getPhoto(), "" });
		viewHander.job.setText(mailing.getJob());
		viewHander.money.setText("月薪\t" + mailing.getMoney());

		// Falls back to the company name when the alias is empty; getAlias must be non-null here.
		if (mailing.getAlias().length() > 0) {
			viewHander.company.setText(mailing.getAlias());
		} else {
			viewHander.company.setText(mailing.getCompany());
		}
		viewHander.sendTime.setText(MyUtil.DateFormatChina("yyyy年MM月dd日 ",
				mailing.getSendTime()));

		// Visibility is reset first because a recycled row may still have these views hidden by an
		// earlier row's branch.
		viewHander.numResume.setVisibility(View.VISIBLE);
		viewHander.jianli.setVisibility(View.VISIBLE);
		viewHander.continueSend.setVisibility(View.VISIBLE);
		viewHander.numResume.setText(mailing.getPrevNum() + "");
		// Together with numResume and jianli the row reads as the state, then how many are ahead.
		viewHander.stateSend.setText(mailing.getState() + " | 前面还有");
		// Type is checked before state, so an unfinished mailing takes this branch whatever its
		// state; getType must be non-null.
		if (mailing.getType().equals("未完成")) {
			viewHander.continueSend.setText("继续投递");
			viewHander.numResume.setVisibility(View.INVISIBLE);
			viewHander.jianli.setVisibility(View.INVISIBLE);
			viewHander.stateSend.setText("未完成");

			viewHander.continueSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null or empty linked job id shows a toast and opens nothing.
					if (mailing.getRecruitJobId() == null
							|| mailing.getRecruitJobId().length() < 1) {
						MessageBox.paintToast(activity, "无关联职位");
						return;
					}
					Bundle bundle = new Bundle();
					// Only the id is set; the detail screen receives this Job under the key
					// "jobs".
					Job jobs = new Job();
					jobs.setId(mailing.getRecruitJobId());
					bundle.putSerializable("jobs", jobs);
					Intent intent = new Intent(context, BangPostDetail.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});

		} else if (mailing.getState().equals("未阅")) {
			viewHander.continueSend.setText("提醒看我");
			viewHander.continueSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Posts what = -3 with the mailing id as obj; SendPager0 asks the server to put
					// the mailing on top.
					Message ms = new Message();
					ms.what = -3;
					ms.obj = mailing.getId();
					handler.sendMessage(ms);
				}
			});
		} else {
			// Rows in any other state show no action button.
			viewHander.continueSend.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	/**
	 * Holder caching the row's views so a rebind needs no lookups.
	 */
	class ViewHander {
		ImageView imageView1;// 头像
		TextView stateSend;// 已送达，已阅，未阅
		TextView money;// 月薪
		TextView jianli;// 人
		TextView numResume;// 数量
		TextView job;// 职位
		TextView continueSend;// 继续投递
		TextView company;// 公司
		TextView sendTime;// 送达时间
	}
}
