/*
 * Loads the signed-in user's basic info from USER_LOAD. The constructor creates and starts an
 * HttpConnection with this object as its listener, and load supplies the stored hash as the only
 * parameter. The connection then calls decode or handleError. A response with code 0 is turned
 * into a BasicUser, its raw data is cached in preferences under "basicUser", and the object is
 * passed to the listener; anything else reports an error string.
 */
package com.belledor.lbwcompany.bang;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import common.Comm_ProgressActivity;
import common.MySharedPreferences;
import common.data.IHttpURLs;
import common.data.URLs;
import common.http.HttpConnection;
import common.http.IHttpListener;

import entity.BasicUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @summary 人员中心信息加载
 */
public class ResumePager0_impl implements URLs, IHttpListener {

	private HttpConnection conn;
	private IHttpURLs listener;
	private String TAG = getClass().getSimpleName() + "返回：";
	
	Context context;
	// 构造函数初始化
	public ResumePager0_impl(IHttpURLs listener, Context context) {
		this.listener = listener;
		this.context = context;
		if (conn == null) {
			//开始访问网络
			conn = new HttpConnection(USER_LOAD, this, context);
			conn.start();
		}
	}
	/**
	 * 用户信息加载
	 */
	public void load(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The hash comes from the "data" preferences and is empty when none is stored.
		params.add(new BasicNameValuePair("hash",context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("hash", "")));
		conn.setParams(params);
	}

	/**
	 * 出错时 调用
	 */
	public void handleError(String err) throws IOException {
		Comm_ProgressActivity.close();
		listener.handleErrorInfo(err);
	}

	public void decode(String in) throws IOException {
		Comm_ProgressActivity.close();
		unmashal(in);
	}

	private void unmashal(String returnStr) {
		try {
			System.out.println(TAG + returnStr);
			JSONObject json = JSON.parseObject(returnStr); // 首先转成json
			int code = json.getIntValue("code");
			json.getString("msg");
			// A non-zero code and a parse failure both end in handleErrorInfo, each with its own
			// message.
			if (code == 0) {
				BasicUser basicUser = JSON.parseObject(json.getString("data"), BasicUser.class);
				MySharedPreferences.setMessage(context.getSharedPreferences("data", Context.MODE_PRIVATE), "basicUser", json.getString("data"));
				listener.despatch(basicUser);
			} else
				listener.handleErrorInfo("加载基本信息失败");
		} catch (Exception e) {
			listener.handleErrorInfo("基本信息数据格式不正确");e.printStackTrace();
		}
	}
}
