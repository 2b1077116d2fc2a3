/*
 * Sends a password-change request to the UPDATE_PASSWORD endpoint and turns the reply into a
 * despatch or handleErrorInfo call on the caller's IHttpURLs. The constructor starts the
 * connection, and getMessage then supplies the parameters. Unlike the other update helpers, it
 * never closes the progress dialog; the caller does that when it gets the result.
 */
package com.belledor.lbwcompany.me;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import common.SystemUtil;
import common.data.IHttpURLs;
import common.data.URLs;
import common.http.HttpConnection;
import common.http.IHttpListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdatePassword_impl implements URLs, IHttpListener {

	private String TAG = getClass().getSimpleName() + "返回：";
	private IHttpURLs listener;
	private HttpConnection conn;
	Context context;
	private String password = "";

	public UpdatePassword_impl(IHttpURLs listener, Context context) {
		this.listener = listener;
		this.context = context;
		if (conn == null) {
			conn = new HttpConnection(UPDATE_PASSWORD, this, context);
			conn.start();
		}
	}

	/**
	 * 提交旧密码与新密码（MD5）
	 */
	public void getMessage(String oldPassword, String password) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		this.password = password;
		params.add(new BasicNameValuePair("oldPassword", SystemUtil.getMD5(oldPassword)));
		params.add(new BasicNameValuePair("password", SystemUtil.getMD5(password)));
		params.add(new BasicNameValuePair("hash", context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("hash", "")));
		conn.setParams(params);
	}

	/**
	 * Passes the connection's error text to the listener unchanged.
	 */
	public void handleError(String err) throws IOException {
		listener.handleErrorInfo(err);
	}

	public void decode(String in) throws IOException {
		this.unmashal(in);
	}

	// 开始解析数据
	private void unmashal(String returnStr) {
		try {
			System.out.println(TAG + returnStr);
			JSONObject json = JSON.parseObject(returnStr);

			int code = json.getIntValue("code");
			String msg = json.getString("msg");

			if (code == 0) {
				listener.despatch(msg);
			} else {
				listener.handleErrorInfo(msg);
			}
		} catch (Exception e) {
			listener.handleErrorInfo("数据格式不正确");
			e.printStackTrace();
		}
	}

}
