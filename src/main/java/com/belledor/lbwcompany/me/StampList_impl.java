/*
 * Fetches the stamp list over HTTP. The constructor creates and starts an HttpConnection to
 * STAMPLIST with this object as listener, and getMessage gives it the stored "hash" as a
 * parameter. The connection reports back through decode or handleError. unmashal checks the JSON
 * "code", caches the "data" string, and passes the result or a message to the IHttpURLs listener.
 */
package com.belledor.lbwcompany.me;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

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

public class StampList_impl implements URLs, IHttpListener {
	private HttpConnection conn;
	private IHttpURLs listener;
	Context context;
	private String TAG = getClass().getSimpleName() + "返回：";

	public StampList_impl(IHttpURLs listener, Context context) {
		this.listener = listener;
		this.context = context;
		// conn is always null in a new object, so every instance starts its own connection.
		if (conn == null) {
			conn = new HttpConnection(STAMPLIST, this, context);
			conn.start();
		}
	}

	public void getMessage() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A missing "hash" is sent as an empty string.
		params.add(new BasicNameValuePair("hash", context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("hash", "")));
		conn.setParams(params);
	}

	@Override public void handleError(String err) throws IOException {
		// The connection's error text is dropped; the listener always gets the same fixed message.
		listener.handleErrorInfo("加载失败");
	}
	@Override public void decode(String in) throws IOException {
		unmashal(in);
	}
	private void unmashal(String returnStr) {
		try {
			System.out.println(TAG + returnStr);
			JSONObject json = JSON.parseObject(returnStr);
			int code = json.getIntValue("code");
			String msg = json.getString("msg");
			if (code == 0) {
				String data= json.getString("data");
				// data is stored under "data-stamp" before despatch, because StampList's handler
				// reads it from preferences, not from the callback value.
				MySharedPreferences.setMessage(context.getSharedPreferences("data", Context.MODE_PRIVATE), "data-stamp", data);
				listener.despatch(data);
			} else {
				// Any non-zero code passes the server's msg on.
				listener.handleErrorInfo(msg);
			}
		} catch (Exception e) {
			// A failure whose response contains "登录" is reported as needing a new login; any other
			// failure gets the format message.
			if (returnStr != null && returnStr.indexOf("登录") > -1) {
				listener.handleErrorInfo("请重新登录");
			} else {
				listener.handleErrorInfo("数据格式不正确");
			}
			e.printStackTrace();
		}
	}

}
