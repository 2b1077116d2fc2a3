/*
 * Requests a password-recovery mail from the FINDPASSWORD endpoint and reports the JSON reply to
 * an IHttpURLs listener. The constructor creates and starts the HttpConnection; getMessage then
 * supplies the email plus the stored "hash" preference as parameters. Replies go through unmashal:
 * code 0 sends msg to despatch, other codes send it to handleErrorInfo, and a parse failure sends
 * a fixed format-error text.
 */
package com.belledor.lbwcompany.index;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import common.data.IHttpURLs;
import common.data.URLs;
import common.http.HttpConnection;
import common.http.IHttpListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FindPassword_impl implements URLs, IHttpListener {
	private String TAG = getClass().getSimpleName() + "返回：";
	private IHttpURLs listener;
	Context context;
	private HttpConnection conn;

	public FindPassword_impl(IHttpURLs listener, Context context) {
		this.listener = listener;
		this.context = context;
		if (conn == null) {
			conn = new HttpConnection(FINDPASSWORD, this, context);
			conn.start();
		}
	}

	public void getMessage(String email) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The email is sent under the key "username".
		params.add(new BasicNameValuePair("username", email));

		SharedPreferences preferences = context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		// Read from the same "data" preferences file the screens use; an empty string is sent if
		// no hash was ever stored.
		String hash = preferences.getString("hash", "");
		params.add(new BasicNameValuePair("hash", hash));

		conn.setParams(params);
	}

	@Override
	public void handleError(String err) throws IOException {
		listener.handleErrorInfo(err);
	}

	@Override
	public void decode(String in) throws IOException {
		unmashal(in);
	}

	/**
	 * 返回数据解析
	 * 
	 * @param returnStr
	 */
	private void unmashal(final String returnStr) {
		try {
			System.out.println(TAG + returnStr);
			JSONObject json = JSON.parseObject(returnStr);
			// fastjson's getIntValue gives 0 for a missing "code", so such a reply is treated as
			// success and FindPassword shows its success toast.
			int code = json.getIntValue("code");
			String msg = json.getString("msg");
			if (code == 0) {
				listener.despatch(msg);
			} else {
				listener.handleErrorInfo(msg);
			}
		} catch (Exception e) {
			// Any parse failure reaches the listener as an error, so the caller's progress dialog
			// is still closed.
			listener.handleErrorInfo("数据格式不正确");
			e.printStackTrace();
		}
	}

}
