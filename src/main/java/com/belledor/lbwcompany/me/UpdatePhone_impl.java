/*
 * Sends a new phone number to the UPDATE_PHONE endpoint and reports the outcome to an IHttpURLs
 * listener. The constructor starts the connection, and update() then supplies the phone number and
 * the stored "hash". Both decode and handleError close the shared progress dialog first, so the
 * caller only has to react to the result. Connection errors are passed on with their original
 * text.
 */
package com.belledor.lbwcompany.me;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import common.Comm_ProgressActivity;
import common.data.IHttpURLs;
import common.data.URLs;
import common.http.HttpConnection;
import common.http.IHttpListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdatePhone_impl implements URLs, IHttpListener {

	private String TAG = getClass().getSimpleName() + "返回：";
	private IHttpURLs listener;
	private HttpConnection conn;
	Context context;

	public UpdatePhone_impl(IHttpURLs listener, Context context) {
		this.listener = listener;
		this.context = context;
		if (conn == null) {
			conn = new HttpConnection(UPDATE_PHONE, this, context);
			conn.start();
		}
	}

	public void update(String phone) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("hash", context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("hash", "")));
		conn.setParams(params);
	}

	public void handleError(String err) throws IOException {
		Comm_ProgressActivity.close();
		listener.handleErrorInfo(err);
	}

	public void decode(String in) throws IOException {
		Comm_ProgressActivity.close();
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
