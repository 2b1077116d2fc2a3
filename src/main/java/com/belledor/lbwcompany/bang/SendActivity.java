/*
 * Screen for composing and sending an interview invitation for one audition. onCreate reads the
 * audition id, user name and cached company name, draws the views from an empty SendInvite, then
 * requests the invitation details. The loaded data comes back through the handler as code -1,
 * which replaces sendInvite and reruns init to refill every field. Tapping a row opens an editor
 * or time picker for a result, and onActivityResult writes the new value into both sendInvite and
 * its TextView. Sending validates four required fields and posts them through Send_impl, whose
 * reply or error is toasted via the same handler.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belledor.lbwcompany.R;
import com.belledor.lbwcompany.me.TimePickerActivity;
import com.belledor.lbwcompany.send.InviteDetail;

import common.Comm_MyEdit;
import common.Comm_ProgressActivity;
import common.MessageBox;
import common.MyConstant;
import common.MyUtil;
import common.data.IHttpURLs;

import entity.Company;
import entity.Invite;
import entity.SendInvite;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SendActivity extends Activity implements OnClickListener
{
	LinearLayout ll_phone,ll_contact,ll_auditionTime,ll_tip,ll_address,ll_route;
	TextView tv_phone,tv_contact,tv_auditionTime,tv_address,tv_route,tv_send,tv_look,tv_currentSize,tv_tip,tv_jobName;
	
	//非视图属性
	Context context;
	Activity activity;
	Resources resources;
	SharedPreferences sp;
	
	/**
	 * init0 overwrites these with intent extras, so auditionId and username become null if the
	 * caller omits them.
	 */
	String auditionId = "",username="",company="";
	/**
	 * The invite being edited; null until init creates an empty one, then replaced whole when the
	 * server data arrives.
	 */
	SendInvite sendInvite;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyUtil.setFullScreen(this);
		super.onCreate(savedInstanceState);
	
		// init0 touches no views, so it can run before the layout is set.
		init0();
		
		setContentView(R.layout.send_detail);
		iniTop();
		init();
		// getMessage passes context to the request, and context is only assigned in init, so this
		// call must stay after init.
		getMessage();
	}
	
	
	private void iniTop() {
		TextView tv = (TextView) findViewById(R.id.tv_msg);
		tv.setText("发送邀请函");
		ImageView iv = (ImageView) findViewById(R.id.iv_left);
		iv.setBackgroundResource(R.drawable.img_back);
		LinearLayout ll = (LinearLayout) findViewById(R.id.btn_left);
		ll.setVisibility(View.VISIBLE);
		ll.setOnClickListener(new OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {
	            	Intent intent = new Intent();
	        		// The result code handed back is the caller's "requestCode" extra, or 0 when
	        		// that extra is missing.
	        		setResult(getIntent().getIntExtra("requestCode", 0), intent);
	        		finish();
	            }
	        });
		
	}
	private void init0()
	{
		auditionId = getIntent().getStringExtra("auditionId");
		username = getIntent().getStringExtra("username");
		
		sp = getSharedPreferences("data",Context.MODE_PRIVATE);
		
		// Falling back to "{}" keeps the parse input non-null when no company has been cached.
		Company c = JSON.parseObject(sp.getString("company", "{}"), Company.class);
		company = c.getName();
		
		
	}
	/**
	 * Runs once from onCreate and again when the handler receives loaded data; each run rebinds
	 * the views and listeners and refills every field from sendInvite.
	 */
	private void init()
	{
		context = this;
		activity = this;
		resources = getResources();
		
		//基本信息
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone); 
		ll_phone.setOnClickListener(this);
		
		ll_contact = (LinearLayout) findViewById(R.id.ll_contact); 
		ll_contact.setOnClickListener(this);
		
		ll_auditionTime = (LinearLayout) findViewById(R.id.ll_auditionTime); 
		ll_auditionTime.setOnClickListener(this);
		
		ll_tip = (LinearLayout) findViewById(R.id.ll_tip); 
		ll_tip.setOnClickListener(this);
		
		//初始化数据
		tv_jobName = (TextView) findViewById(R.id.tv_jobName);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		
		tv_auditionTime = (TextView) findViewById(R.id.tv_auditionTime);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_route = (TextView) findViewById(R.id.tv_route);
		tv_currentSize = (TextView) findViewById(R.id.tv_currentSize);
		tv_look = (TextView) findViewById(R.id.tv_look);
		tv_send = (TextView) findViewById(R.id.tv_send);
		
		// Only the first run creates an empty draft, so data the handler put in sendInvite
		// survives the second run.
		if(sendInvite==null)
			sendInvite = new SendInvite();
		tv_jobName.setText(sendInvite.getJobName());
		tv_phone.setText(sendInvite.getPhone());
		tv_contact.setText(sendInvite.getContact());
		tv_auditionTime.setText(sendInvite.getAuditionTime());
		tv_tip.setText(sendInvite.getTip());
		tv_address.setText(sendInvite.getAddress());
		tv_route.setText(sendInvite.getRoute());
		tv_currentSize.setText("剩余 "+sendInvite.getCurrentSize()+"封 邀请函");
		
		//查看邀请函
		tv_look.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				//传递数据给邀请函
				Invite invite = new Invite();
				// The preview copies the current draft plus today's date, the intent's user name
				// and the cached company name; nothing is sent to the server from here.
				invite.setAddress(sendInvite.getAddress());
				invite.setContact(sendInvite.getContact());
				invite.setId(sendInvite.getId());
				invite.setPhone(sendInvite.getPhone());
				invite.setAuditionTime(sendInvite.getAuditionTime());
			
				DateFormat df = new SimpleDateFormat("yyyy年MM月dd日");//设置日期格式  定义日期输出的格式
				String time = df.format(new Date());
				invite.setInviteTime(time);
				invite.setJobName(sendInvite.getJobName());
				invite.setRoute(sendInvite.getRoute());
				invite.setPhone(sendInvite.getPhone());
				invite.setTip(sendInvite.getTip());
				invite.setUserName(username);
		
				invite.setName(company);
			
				Intent intent = new Intent(context, InviteDetail.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("invite", invite);
				intent.putExtras(bundle);
				startActivity(intent);
			}});
		//发送邀请函
		tv_send.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Nothing is sent unless all four required fields are filled.
				if(sendValidate())
				{
					Send_impl impl = new Send_impl(new IHttpURLs(){
						@Override
						public void handleErrorInfo(String err) {
							Message msg = new Message();
							msg.what = -2;
							msg.getData().putString("err", err);
							// The Handler was created on the UI thread, so posting through it lets
							// the reply update views whatever thread the callback runs on.
							handler.sendMessage(msg);
						}
						@Override
						public void despatch(Object o, Object ob) {
							
						}
						@Override
						public void despatch(Object o) {
							Message msg = new Message();
							msg.what = -3;
							msg.getData().putString("msg", (String)o);
							handler.sendMessage(msg);
						}	
					}, context);
					
					// Only these four edited fields go with the audition id; address and route are
					// shown but not sent.
					impl.getMessage(auditionId, sendInvite.getAuditionTime(), sendInvite.getContact(), sendInvite.getPhone(), sendInvite.getTip());
				}
			}});
			
	}
	//验证数据完整
	private boolean sendValidate()
	{
		// Fields are checked in the order time, contact, phone, tip; the first null or
		// whitespace-only one shows its prompt and ends the check, so a contact of "  " trims to
		// empty and blocks sending even when phone and tip are set.
		boolean flag=false;
		
		if(sendInvite.getAuditionTime()==null||sendInvite.getAuditionTime().trim().equals(""))
			Toast.makeText(context, "请输入面试时间", Toast.LENGTH_SHORT).show();
		else 
			if(sendInvite.getContact()==null||sendInvite.getContact().trim().equals(""))
				Toast.makeText(context, "请输入联系人", Toast.LENGTH_SHORT).show();
			else 
				if(sendInvite.getPhone()==null||sendInvite.getPhone().trim().equals(""))
					Toast.makeText(context, "请输入联系电话", Toast.LENGTH_SHORT).show();
				else 
					if(sendInvite.getTip()==null||sendInvite.getTip().trim().equals(""))
						Toast.makeText(context, "请输入温馨提示", Toast.LENGTH_SHORT).show();
					else 
						flag = true;
		
		return flag;
	}
	
	/**
	 * Message codes: -3 carries the send result text, -2 an error text, -1 a loaded SendInvite,
	 * and 0 redraws from the current draft.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Closed for every code, so the loading dialog also goes away when an error arrives.
			Comm_ProgressActivity.close();
			switch (msg.what) {
			case -3:
				MessageBox.paintToast(activity, msg.getData().getString("msg"));
				break;
			case -2:
				MessageBox.paintToast(activity, msg.getData().getString("err"));
				break;
			case -1:
				sendInvite = (SendInvite)msg.getData().getSerializable("data");
				init();
				break;
			case 0:
				if(sendInvite!=null)
					init();
				break;
			default:
				break;
			}
		}
	};
	
	//获取数据
	private void getMessage()
	{
		// The dialog opened here is closed by the request's decode or handleError and again by the
		// handler.
		Comm_ProgressActivity.loadingActivity(this, "正在加载数据", false, false);
		SendActivity_impl impl = new SendActivity_impl(new IHttpURLs(){
			@Override
			public void despatch(Object o) {
				Message msg = new Message();
				msg.what = -1;
				// The loaded object must be Serializable to travel in the message bundle, or this
				// cast throws.
				msg.getData().putSerializable("data", (Serializable)o);
				handler.sendMessage(msg);
			}
			@Override
			public void despatch(Object o, Object ob) {
				
			}
			@Override
			public void handleErrorInfo(String err) {
				Message msg = new Message();
				msg.what = -2;
				msg.getData().putString("err", err);
				handler.sendMessage(msg);
			}
		}, context);
		impl.getMessage(auditionId);
	}
	
	@Override
	public void onClick(View v) {
		// One listener serves all four rows; phone, contact and tip open Comm_MyEdit with the
		// field's current text, while audition time opens the time picker.
		int res = v.getId();
		Intent intent = new Intent(this, Comm_MyEdit.class);
		Bundle bundle = new Bundle();
		
		if (ll_phone.getId() == res)
		{
			// 步骤二：存储需要传递出去的数据
			intent.putExtra("txt", ((TextView) findViewById(R.id.tv_phone)).getText().toString());
			intent.putExtra("title", "联系电话");
			// Phone input is capped at 11 characters.
			intent.putExtra("inputMax", 11);// 最大字数
			intent.putExtra("inputType", MyConstant.InputTypeNum);
			// onActivityResult tells fields apart by result codes using these same constants, so
			// this extra and the editor's returned result must agree.
			intent.putExtra("requestCode", MyConstant.resultCode_editPhone);
		}
		else if (ll_contact.getId() == res)
		{
			// 步骤二：存储需要传递出去的数据
			intent.putExtra("txt", ((TextView) findViewById(R.id.tv_contact)).getText().toString());
			intent.putExtra("title", "联系人");
			intent.putExtra("inputType", MyConstant.InputTypeStr);
			intent.putExtra("requestCode", MyConstant.resultCode_editContact);
		}
		else if (ll_tip.getId() == res)
		{
			// 步骤二：存储需要传递出去的数据
			intent.putExtra("txt", ((TextView) findViewById(R.id.tv_tip)).getText().toString());
			intent.putExtra("title", "温馨提示");
			intent.putExtra("inputType", MyConstant.InputTypeStr);
			intent.putExtra("requestCode", MyConstant.resultCode_editTip);
		}
		else if (ll_auditionTime.getId() == res)
		{
			Intent intent2 = new Intent(context, TimePickerActivity.class);
			bundle.putString("time", sendInvite.getAuditionTime());
			intent2.putExtras(bundle);
			// Returns early so the editor intent built above is never started for this row.
			startActivityForResult(intent2, MyConstant.requestCode_edit);
			return;
		}
		
		// 步骤三：启动intent
		intent.putExtras(bundle);
		startActivityForResult(intent, MyConstant.requestCode_edit);
	}
	
	// 步骤五：回调方法 onActivityResult()
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every editor and the time picker share one request code; the result code alone says
		// which field was edited.
		if (requestCode == MyConstant.requestCode_edit){
			String str = "";
			switch (resultCode)
			{
				case MyConstant.resultCode_editPhone:
					str = data.getStringExtra("name");
					sendInvite.setPhone(str);
					tv_phone.setText(str);
					break;
				case MyConstant.resultCode_editContact:
					str = data.getStringExtra("name");
					tv_contact.setText(str);
					sendInvite.setContact(str);
					break;
				case MyConstant.resultCode_editTip:
					str = data.getStringExtra("name");
					tv_tip.setText(str);
					sendInvite.setTip(str);
					break;
				case MyConstant.resultCode_editAuditionTime:
					// The time picker returns its value under "value" in the extras, while the
					// text editors use "name".
					str = data.getExtras().getString("value");
					tv_auditionTime.setText(str);
					// Updating sendInvite as well as the view keeps sendValidate, the preview and
					// the send request in step with what is shown.
					sendInvite.setAuditionTime(str);
					break;
				default:
					break;
			}
		}
		
	}
	
}
