/*
 * Shows one interview invitation passed in through the launching Intent and lets the user accept
 * or refuse it. onCreate runs iniTop, which reads the "invite" and "complains" extras, before
 * init, which binds the views and renders them through initView, so that order must be kept. The
 * accept and refuse buttons open a ReturnDialog that is given the shared handler and the code -5
 * or -6. The handler turns those codes into send("参加") or send("拒绝"), which posts the reply
 * through InviteDetail_Send_impl. Its callbacks come back to the same handler as -3 on success or
 * -2 with error text, where the progress view is closed, a toast is shown and, on success, the
 * screen finishes.
 */
package com.belledor.lbwcompany.send;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belledor.lbwcompany.R;

import common.Comm_ProgressActivity;
import common.MessageBox;
import common.ReturnDialog;
import common.data.IHttpURLs;

import entity.Complains;
import entity.Invite;

import java.io.Serializable;
import java.text.ParseException;

public class InviteDetail extends Activity {
	LinearLayout ll_cend,ll_state;
	TextView tv_inviteContent,tv_tip,tv_address,tv_name,inviteTime,tv_route,tv_state;
	TextView phone,contact;
	/**底端按钮*/
	TextView accept,refuse;
	LinearLayout btn_right;
	LinearLayout shareBar;
	LinearLayout shareBar_pointer;
	LinearLayout call;
	LayoutInflater inflater;
	Activity activity;
	Complains complains;
	Context context;
	
	Invite invite=new Invite();
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws, so this call
		// stays first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_invite_detail);
		iniTop();
		init();
	}
	
	
	
	private void iniTop() {
		activity=this;
		context=this;
		inflater=LayoutInflater.from(context);
		TextView tv_msg=(TextView)findViewById(R.id.tv_msg);
		tv_msg.setText(getResources().getString(R.string.stringTab1Pager1Detail));
		ImageView iv_left=(ImageView)findViewById(R.id.iv_left);
		iv_left.setBackgroundResource(R.drawable.img_back);
		LinearLayout btn_left=(LinearLayout)findViewById(R.id.btn_left);
		btn_left.setVisibility(LinearLayout.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InviteDetail.this.finish();
			}
		});
		// If the extra is absent, getSerializableExtra returns null and replaces the default
		// Invite; initView then fails inside init's catch, and only a toast appears.
		invite=(Invite)getIntent().getSerializableExtra("invite");
		complains=(Complains)getIntent().getSerializableExtra("complains");
	}



	private void init() {
		accept=(TextView)findViewById(R.id.accept);
		accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog receives the handler and code -5; the handler's -5 branch sends the
				// state "参加", and -6 below leads to "拒绝".
				ReturnDialog pd=new ReturnDialog(context, R.style.MyDialog,handler,-5,getResources().getString(R.string.dialogSendInviteAccept));
				pd.show();
			}
		});
		refuse=(TextView)findViewById(R.id.refuse);
		refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReturnDialog pd=new ReturnDialog(context, R.style.MyDialog,handler,-6,getResources().getString(R.string.dialogSendInviteRefuse));
				pd.show();
			}
		});
		tv_inviteContent=(TextView)findViewById(R.id.tv_inviteContent);
		tv_tip=(TextView)findViewById(R.id.tv_tip);
		tv_address=(TextView)findViewById(R.id.tv_address);
		phone=(TextView)findViewById(R.id.phone);
		contact=(TextView)findViewById(R.id.contact);
		tv_name=(TextView)findViewById(R.id.tv_name);
		inviteTime=(TextView)findViewById(R.id.inviteTime);
		tv_route=(TextView)findViewById(R.id.tv_route);
		call=(LinearLayout)findViewById(R.id.call);
		call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials directly and needs the CALL_PHONE permission; the number comes
				// from whatever invite is held now, which the handler's -1 branch may have
				// replaced.
				Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+invite.getPhone()));
				startActivity(intent);
			}
		});
		
		ll_cend=(LinearLayout)findViewById(R.id.ll_cend);
		// Both ll_cend and ll_state start hidden; initView decides which one becomes visible.
		ll_cend.setVisibility(View.GONE);
		
		tv_state=(TextView)findViewById(R.id.tv_state);
		ll_state=(LinearLayout)findViewById(R.id.ll_state);
		ll_state.setVisibility(View.GONE);

		// When a complains extra is present, both panels stay hidden; initView applies the same
		// rule again after its state check, because that check would otherwise make one of them
		// visible.
		if (complains!=null) {
			ll_state.setVisibility(View.GONE);
			ll_cend.setVisibility(View.GONE);
		}
		
		// Catching Exception, not only ParseException, also covers runtime failures such as a null
		// invite or a null send state and turns them into a toast.
		try {
			initView(invite);
		} catch (Exception e) {
			Toast.makeText(context, "初始化异常", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}	

	
	private void initView(Invite invite) throws ParseException {
		StringBuilder sb=new StringBuilder();
		// Builds the invitation text from the user name, audition time and job name, with a space
		// on each side of the time and the job name in single quotes, and stores it back on the
		// invite before it is shown.
		sb.append("亲爱的").append(invite.getUserName()).append(",我们很高兴通知于 ").append(invite.getAuditionTime()).append(" 来我公司参加'").append(invite.getJobName()+"'").append("的面试，期待你能准时参加！");
		invite.setInviteContent(sb.toString());
		tv_inviteContent.setText(invite.getInviteContent());
		tv_tip.setText(invite.getTip());
		tv_address.setText(invite.getAddress());
		tv_route.setText(invite.getRoute());
		phone.setText(invite.getPhone());
		contact.setText("("+invite.getContact()+")");
		tv_name.setText(invite.getName());
		inviteTime.setText(invite.getInviteTime());
		tv_state.setText("你的回复状态为:"+invite.getSendState());
		// A send state of "参加" or "拒绝" means a reply was already given, so the state line is shown
		// and ll_cend is hidden; any other value, including an empty one, shows ll_cend instead,
		// and a null state throws here.
		if (invite.getSendState().equals("参加")||invite.getSendState().equals("拒绝")) {
			ll_cend.setVisibility(View.GONE);
			ll_state.setVisibility(View.VISIBLE);
		}else {
			ll_cend.setVisibility(View.VISIBLE);
			ll_state.setVisibility(View.GONE);
		}
		if (complains!=null) {
			ll_state.setVisibility(View.GONE);
			ll_cend.setVisibility(View.GONE);
		}
	}
	
	/**加载消息*/
	private void getMessage() {
		// An empty id stops the request with a toast before any progress view opens.
		if(invite.getId().length()<1){
			MessageBox.paintToast(activity, "无法获取邀请函标识");
			return;
		}
		Comm_ProgressActivity.loadingActivity(activity, "正在加载邀请信息", false, false);
		InviteDetail_impl impl=new InviteDetail_impl(new IHttpURLs() {
			@Override
			public void despatch(Object result){
				// Results are forwarded as messages because the handler, created with the activity
				// on the main thread, is where views may be touched; -1 carries the Invite under
				// "value".
				Message msg=new Message();
				msg.what=-1;
				msg.getData().putSerializable("value",(Serializable)result);
				handler.sendMessage(msg);
			}
			@Override
			public void despatch(Object result, Object other) {
				
			}
					
			@Override
			public void handleErrorInfo(String err){
				Message msg=new Message();
				msg.what=-2;
				msg.getData().putString("err", err);
				handler.sendMessage(msg);
			}
		},this);
		impl.getMessage(invite.getId());
	}
	/**提交回复状态*/
	private void send(String state) {
		if(invite.getId().length()<1){
			MessageBox.paintToast(activity, "无法获取邀请函标识");
			return;
		}
		Comm_ProgressActivity.loadingActivity(activity, "正在加载邀请信息", false, false);
		InviteDetail_Send_impl impl=new InviteDetail_Send_impl(new IHttpURLs() {
			@Override
			public void despatch(Object result){
				Message msg=new Message();
				msg.what=-3;
				msg.getData().putSerializable("value",(Serializable)result);
				handler.sendMessage(msg);
			}
			@Override
			public void despatch(Object result, Object other) {
				
			}
					
			@Override
			public void handleErrorInfo(String err){
				Message msg=new Message();
				msg.what=-2;
				msg.getData().putString("err", err);
				handler.sendMessage(msg);
			}
		},this);
		impl.getMessage(invite.getId(),state);
	}
	
	
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress view is closed for every code, including -5 and -6, before send opens a
			// new one.
			Comm_ProgressActivity.close();
			switch (msg.what) {
			case -1:// 处理网络返回的数据
				invite=(Invite)msg.getData().getSerializable("value");
				// A null result gets a toast and leaves the view as it was; otherwise the fetched
				// invite replaces the held one and is rendered again.
				if (invite==null) {
					MessageBox.paintToast(activity, "无职位信息");
					break;
				}
				try { initView(invite);} catch (ParseException e) { e.printStackTrace();}
				break;
			case -2:
				MessageBox.paintToast(activity, msg.getData().getString("err"));
				break;
			case -3:// 处理网络返回的数据
				MessageBox.paintToast(activity, "回复成功");
				// After a successful reply, the screen closes instead of being rendered again with
				// the new state.
				InviteDetail.this.finish();
				break;
			case -4:
				MessageBox.paintToast(activity, "无职位信息");
				break;
			case -5:
				send("参加");
				break;
			case -6:
				send("拒绝");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
