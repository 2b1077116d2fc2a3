/*
 * Fetches resume record data over HTTP. The constructor creates an HttpConnection for RECORD_LOAD,
 * with this object as its listener, and starts it; load then hands that connection the stored hash
 * as its parameter. Replies arrive through decode or handleError. Both close the progress dialog
 * before passing the result on to the IHttpURLs listener.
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ResumePager1_impl implements URLs, IHttpListener {
	private String TAG = getClass().getSimpleName() + "返回：";
	private IHttpURLs listener;
	/**
	 * 请求
	 */
	private HttpConnection conn;
	Context context;

	public ResumePager1_impl(IHttpURLs listener, Context context) {
		super();
		this.listener = listener;
		this.context = context;
		if (conn == null) {
			conn = new HttpConnection(RECORD_LOAD, this, context);
			conn.start();
		}
	}

	public void load() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The hash comes from the "data" preferences, and an unset value is sent as an empty
		// string.
		params.add(new BasicNameValuePair("hash", context.getSharedPreferences(
				"data", Context.MODE_PRIVATE).getString("hash", "")));
		conn.setParams(params);
	}

	@Override
	public void handleError(String err) throws IOException {
		Comm_ProgressActivity.close();
		this.listener.handleErrorInfo(err);
	}

	@Override
	public void decode(String in) throws IOException {
		Comm_ProgressActivity.close();
		unmashal(in);
	}

	private void unmashal(String returnStr) {

		try {
			System.out.println(TAG + returnStr);
			JSONObject json = JSON.parseObject(returnStr);
			int code = json.getIntValue("code");
			String msg = json.getString("msg");
			// Code 0 caches the "data" text under "loadRecords" and then despatches it; any other
			// code sends msg as the error.
			if (code == 0) {
				// The parse result is discarded. This call only checks that the data is JSON, so
				// malformed data goes to the catch before anything is cached.
				JSON.parseObject(json.getString("data"));
				MySharedPreferences.setMessage(
						context.getSharedPreferences("data", Context.MODE_PRIVATE), "loadRecords",
						json.getString("data"));
				listener.despatch(json.getString("data"));
			} else {
				listener.handleErrorInfo(msg);
			}
		} catch (Exception e) {
			this.listener.handleErrorInfo("基本信息数据格式不正确");
			e.printStackTrace();
		}
	}
}
