/*
 * Shows one resume in a fragment hosted by ResumeActivity, shows up to three album photos with
 * add, view and delete, and sends edited fields to the server. Results from editing screens arrive
 * through onFragmentActivityResult, which either replaces the whole resume and redraws, or patches
 * one field and starts a server update through UpdateOther or UpdatePhone. Network callbacks do
 * not touch views; they post Messages to handler or handler_images, which update the shared resume
 * field and call init or setLayoutByPhoto to redraw. That resume field is the one piece of state
 * every path reads and writes.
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
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belledor.lbwcompany.R;
import com.belledor.lbwcompany.me.UpdateOther_impl;
import com.belledor.lbwcompany.me.UpdatePhone_impl;

import common.Comm_Delete_impl;
import common.Comm_ProgressActivity;
import common.DelDialog;
import common.ImageDownloaderTaskSingle;
import common.MessageBox;
import common.MyConstant;
import common.MyUtil;
import common.PictureDialog;
import common.ShowPicture;
import common.data.IHttpURLs;

import entity.Photos;
import entity.Resume;

import java.io.Serializable;

/**
 * @summary 人员信息界面
 */
public class ResumePager0 extends Fragment implements ResumeActivity.OnFragmentActivityResultListener {
	private FragmentActivity fragmentActivity;
	Resources resources;
	View view;
	Resume resume;
	Context context;
	Activity activity;
	SharedPreferences sp;
	TextView tv_name, tv_gender, tv_birthday, tv_currentCity, tv_school,
			tv_education, tv_workExperience, tv_phone;
	LinearLayout ll_phone;
	TextView tv_send;
	LinearLayout ll_photo,iv3;
	PictureDialog pictureDialog;
	
	/**
	 * handler treats a message with this what as an upload response whose obj is JSON text with an
	 * integer "code".
	 */
	final int WHAT_picture=4440;
	
	/**
	 * The host activity's handler; after each successful update handler sends it -1 before
	 * redrawing.
	 */
	Handler mainHandler;

	public ResumePager0() {
	}

	public ResumePager0(Handler mainHandler) {
		this.mainHandler = mainHandler;
	}
	/**
	 * 
	 * @param inflater
	 *            用于把布局文件 转换成View
	 * @param container
	 *            父类控件
	 * 
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		fragmentActivity = super.getActivity();
		context = super.getActivity();
		activity = super.getActivity();
		mainHandler = ((ResumeActivity) activity).handler; // a page the system recreated has none
		
		view = (LinearLayout) inflater.inflate(R.layout.resume_page0,container, false);
		resources = context.getResources();
		
		sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		
		init();
		return view;
	}

	/**
	 * Binds every resume field to the views and wires the listeners. It runs on first creation and
	 * again after each successful update or full replacement, so it looks up views and sets
	 * listeners afresh each time. A missing resume is replaced by an empty Resume so the setText
	 * calls have an object to read.
	 */
	private void init() {
		
		// init runs after an update succeeds, so this closes the progress screen UpdateOther may
		// have opened.
		Comm_ProgressActivity.close();
		if (resume == null) {
			resume = new Resume();
		}
		
		((TextView)view.findViewById(R.id.album_name)).setText("个人相册");
		
		tv_name = ((TextView) view.findViewById(R.id.tv_name));
		tv_name.setText(resume.getName());

		tv_gender = ((TextView) view.findViewById(R.id.tv_gender));
		tv_gender.setText("[" + resume.getGender() + "]");

		tv_birthday = ((TextView) view.findViewById(R.id.tv_birthday));
		tv_birthday.setText(resume.getBirthday());

		tv_school = ((TextView) view.findViewById(R.id.tv_school));
		tv_school.setText(resume.getSchool());

		tv_education = ((TextView) view.findViewById(R.id.tv_education));
		tv_education.setText(resume.getEducation());

		tv_workExperience = ((TextView) view.findViewById(R.id.tv_workExperience));
		tv_workExperience.setText(resume.getWorkExperience());

		tv_currentCity = ((TextView) view.findViewById(R.id.tv_currentCity));
		tv_currentCity.setText(resume.getCurrentCity());
		

		// The phone row is shown only when showPhone, trimmed, is exactly "1"; any other value
		// hides the whole row.
		if (resume.getShowPhone().trim().equals("1")) {
			tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			tv_phone.setText(resume.getPhone());
		} else {
			ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
			ll_phone.setVisibility(View.GONE);
		}
		
		/************** 选择图片 *************/
		
		pictureDialog = new PictureDialog(context, activity,R.style.MyDialog);
		
		iv3 = (LinearLayout) view.findViewById(R.id.iv3);
		iv3.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View view) {
						pictureDialog.show();
					}
				});
		
		ll_photo = (LinearLayout) view.findViewById(R.id.ll_photo);
		setLayoutByPhoto(resume);

		tv_send = (TextView) view.findViewById(R.id.tv_send);
		// A sendState of "1" hides the send button; otherwise a tap opens SendActivity with the
		// resume id and name as the auditionId and username extras.
		if (resume.getSendState().trim().equals("1")) {
			tv_send.setVisibility(View.GONE);
		} else {
			tv_send.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(context,
									SendActivity.class);
							intent.putExtra("auditionId", resume.getId());
							intent.putExtra("username", resume.getName());
							startActivity(intent);
						}
					});
		}

	}
	
	/**
	 * 
	 * @summary		动态加载照片
	 * @param resume
	 */
	private void setLayoutByPhoto(Resume resume){
		
		// Rebuilds the strip from resume.getPhotos() each time, so the positions captured by the
		// listeners match the list again after a deletion. Example: with 5 photos num becomes 3,
		// photos 0–2 are shown and the add button is hidden; with 2 photos both are shown and the
		// add button stays visible.
		ll_photo.removeAllViews();
		int num = resume.getPhotos().size();
		
		// Reset first, because an earlier call may have hidden the add button and the list may
		// since have shrunk.
		iv3.setVisibility(View.VISIBLE);
		
		// 最多显示 3 张，达到 3 张时隐藏添加按钮
		if(num >= 3){
			num = 3;
			iv3.setVisibility(View.GONE);
		}
			LayoutInflater inflater = LayoutInflater.from(context);
			for(int i=0; i<num; i++){
				LinearLayout view = (LinearLayout) inflater.inflate(R.layout.people_tab4_archives_tab1_photo, null);
				ImageView myPicture = (ImageView)view.findViewById(R.id.myPicture);
				// Emptying the inflated item detaches myPicture from its parent so it can be added
				// to ll_photo directly; adding a view that still has a parent throws
				// IllegalStateException.
				view.removeAllViews();
				Photos photo = resume.getPhotos().get(i);
				//加载网络图片
				ImageDownloaderTaskSingle idt = (ImageDownloaderTaskSingle) MyUtil.toWeakReference(new ImageDownloaderTaskSingle(activity, context, myPicture, true));
				idt.roundPx = 5;
				// The thumbnail URL is the base URL followed by the photo's small-picture path.
				idt.execute( common.data.URLs.URL+photo.getSmallPic() , "");
				ll_photo.addView(myPicture);
				
				final int position = i;
				myPicture.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// handler_images reads a message with what 1 as a delete request whose
						// arg1 is the photo index, so position is handed to the dialog here.
						DelDialog pd = new DelDialog(context, R.style.MyDialog, handler_images, position, "该图片");
						pd.show();
						return true;
					}
				});
				myPicture.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,ShowPicture.class);
						// The whole list goes as JSON so ShowPicture can page through every photo,
						// starting at position.
						String list = JSON.toJSONString(resume.getPhotos());
						intent.putExtra("list", list);
						intent.putExtra("index", position);
						startActivity(intent);
					}
				});
				
			}
	}
	
	/**
	 * Shows a message box and asks the server to delete the photo by id. Success posts -1 with the
	 * index in arg1 to handler_images, and failure posts -2; handler_images closes the box on
	 * every message.
	 */
	private void getDeletePhoto(String id, final int position) {
		MessageBox.msgBox(activity);
		String url = common.data.URLs.IMAGE_DELETE;
		Comm_Delete_impl impl = new Comm_Delete_impl(new IHttpURLs() {
			public void despatch(Object json) {
				Message msg = new Message();
				msg.what = -1;
				msg.arg1 = position;
				msg.getData().putSerializable("value", (Serializable) json);
				handler_images.sendMessage(msg);
			}

			public void despatch(Object json, Object json1) {
			}

			public void handleErrorInfo(String err) {
				Message msg = new Message();
				msg.what = -2;
				msg.getData().putString("err", err);
				handler_images.sendMessage(msg);
			}
		}, context, url);
		impl.setParams(id);
	}

	/*************** handler ***************/

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what codes: -2 shows the error text, 0 follows a successful update, -1 replaces
			// resume with the bundled value, and WHAT_picture reports an upload.
			switch (msg.what) {
			case -2:
				MessageBox.paintToast(activity, msg.getData().getString("err"));
				break;
			// The bundled value is not read here: the update callbacks have already written the
			// change into resume before posting, so init only redraws from it.
			case 0:
				if (resume != null) {
					mainHandler.sendEmptyMessage(-1);
					init();
				}
				break;
			case -1:// 用户信息
				resume = (Resume) msg.getData().getSerializable("value");
				break;
			case WHAT_picture:
				try {
					System.out.println("--------返回："+msg.obj.toString());
	    			JSONObject result = JSON.parseObject(msg.obj.toString());  
	    			int code = result.getIntValue("code");
	    			// Code 0 means the upload succeeded; any other code shows failure, and a parse
	    			// error is only printed.
	    			if(code==0){
	    				MessageBox.paintToast(activity,"上传成功");
	    			}else{
	    				MessageBox.paintToast(activity, "上传失败");
	    			}
				} catch (Exception e) {e.printStackTrace();}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	public Handler handler_images = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MessageBox.closemsgBox();
			switch (msg.what) {
			case -2:
				MessageBox.paintToast(activity, "删除失败");
				break;
			case 1:
				// Starts the server deletion for the photo at index arg1, using that photo's id;
				// the outcome returns here as -1 or -2.
				getDeletePhoto(resume.getPhotos().get(msg.arg1).getId(), msg.arg1);
				break;
			case -1:
				MessageBox.paintToast(activity, "删除成功");
				// The photo is removed locally only after the server confirms, and the strip is
				// rebuilt so later indices shift down. Example: deleting index 0 of [a, b, c]
				// leaves [b, c], with b now at 0.
				resume.getPhotos().remove(msg.arg1);
				setLayoutByPhoto(resume);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**************************************************** 更新用户信息 *******************************************************/

	/**
	 * 
	 * @summary 修改联系方式
	 * @param phone
	 */
	private void UpdatePhone(final String phone) {
		// On success the new phone is written into resume before posting 0, so the redraw shows
		// it.
		UpdatePhone_impl impl = new UpdatePhone_impl(new IHttpURLs() {
			public void despatch(Object json) {
				resume.setPhone(phone);
				Message msg = new Message();
				msg.what = 0;
				msg.getData().putSerializable("value", (Serializable) json);
				handler.sendMessage(msg);
			}

			public void despatch(Object json, Object json1) {
			}

			public void handleErrorInfo(String err) {
				Message msg = new Message();
				msg.what = -2;
				msg.getData().putString("err", err);
				handler.sendMessage(msg);
			}
		}, context);
		impl.update(phone);
	}

	/**
	 * 
	 * @summary 修改其它
	 * @param value
	 */
	private void UpdateOther(String field, String value, final Resume u,
			boolean msgBox) {
		// The progress screen opened here is closed by init when the success message redraws the
		// page. On success u becomes resume.
		if (msgBox)
			Comm_ProgressActivity.loadingActivity(activity, "正在修改资料" + 0, false, false);
		UpdateOther_impl impl = new UpdateOther_impl(new IHttpURLs() {
			public void despatch(Object json) {
				resume = u;
				Message msg = new Message();
				msg.what = 0;
				msg.getData().putSerializable("value", u);
				handler.sendMessage(msg);
			}

			public void despatch(Object json, Object json1) {
			}

			public void handleErrorInfo(String err) {
				Message msg = new Message();
				msg.what = -2;
				msg.getData().putString("err", err);
				handler.sendMessage(msg);
			}
		}, context);
		impl.update(field, value);
	}

	/**
	 * This overload always shows the progress screen.
	 */
	private void UpdateOther(String field, String value, Resume u) {
		UpdateOther(field, value, u, true);
	}

	/***************************************************** 重载 ************************************************************/
	
	// 根据 resultCode 区分要修改的字段
	@Override
	public void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result first goes to the picture dialog, which is given handler and the upload
		// URL.
		if (pictureDialog != null) pictureDialog.onActivityResult(requestCode, resultCode, data, handler, common.data.URLs.UPLOAD_PICTURE);
		// Any exception, such as getStringExtra on a null data Intent, is printed and the result
		// is ignored.
		try {
			String resultName = data.getStringExtra("name");
			// This result code carries a complete Resume under "resume"; the page is replaced and
			// redrawn without a server call.
			if(resultCode==MyConstant.requestCode_resume){
				resume = (Resume) data.getSerializableExtra("resume");
				init();
			}else{
				// The other result codes pick the field: 2 name, 3 gender, 4 work experience
				// (skipped when null), 5 phone, 11 birthday, 12 current city, 21 school, 22
				// education; unknown codes do nothing. u is the same object as resume, so the
				// field changes locally before the server replies.
				if (resultCode == 2) {
					Resume u = resume;
					u.setName(resultName);
					UpdateOther("name", resultName, u);
				} else if (resultCode == 3) {
					Resume u = resume;
					u.setGender(resultName);
					UpdateOther("gender", resultName, u);
				} else if (resultCode == 4) {
					if (resultName != null) {
						Resume u = resume;
						u.setWorkExperience(resultName);
						UpdateOther("workExperience", resultName, u);
					}
				} else if (resultCode == 5) {
					UpdatePhone(resultName);
				}else if (resultCode == 12) {
					Resume u = resume;
					u.setCurrentCity(resultName);
					UpdateOther("currentCity", resultName, u);
				} else if (resultCode == 11) {
					Resume u = resume;
					u.setBirthday(resultName);
					UpdateOther("birthday", resultName, u);
				} else if (resultCode == 21) {
					Resume u = resume;
					u.setSchool(resultName);
					UpdateOther("school", resultName, u);
				} else if (resultCode == 22) {
					Resume u = resume;
					u.setEducation(resultName);
					UpdateOther("education", resultName, u);
				}
			}
		} catch (Exception e) {e.printStackTrace();}
	}
}
