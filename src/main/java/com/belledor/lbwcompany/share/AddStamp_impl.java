/*
 * Records a share on the STAMPADD endpoint. send builds userType, encodeId, shareType and the
 * stored hash as parameters and hands them to the connection started in the constructor. The reply
 * comes back through decode. Code 0 passes the server's msg to despatch, any other code reports
 * the whole raw body, and unparseable JSON reports a fixed format message.
 */
package com.belledor.lbwcompany.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import common.MyUtil;
import common.data.IHttpURLs;
import common.data.URLs;
import common.http.HttpConnection;
import common.http.IHttpListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddStamp_impl implements URLs, IHttpListener {

	Context context;

	private String TAG = this.getClass().getSimpleName() + "返回：";

	// 异步加载
	private IHttpURLs listener;
	private HttpConnection conn;

	public AddStamp_impl(IHttpURLs listener, Context context) {
		this.listener = listener;
		this.context = context;
		if (conn == null) {
			conn = new HttpConnection(STAMPADD,
					this, context);
			conn.start(); // 启动http连接
		}
	}

	public void send(String userType, String encodeId, String shareType) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userType", userType));
		params.add(new BasicNameValuePair("encodeId", encodeId));
		params.add(new BasicNameValuePair("shareType", shareType));

		SharedPreferences sh = context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		// An empty hash is sent when none is stored in the "data" preferences.
		String hash = sh.getString("hash", "");
		params.add(new BasicNameValuePair("hash", hash));
		conn.setParams(params);
	}

	@Override
	public void handleError(String err) throws IOException {
		// Connection errors reach the listener with their text unchanged.
		listener.handleErrorInfo(err);
	}

	@Override
	public void decode(String in) throws IOException {

		unmashal(in);
	}

	private void unmashal(String returnStr) {

		try {
			MyUtil.SystemOut(TAG + returnStr);
			JSONObject json = JSON.parseObject(returnStr);
			int code = json.getIntValue("code");
			String msg = json.getString("msg");
			if (code == 0) {
				listener.despatch(msg);
			} else {
				// Unlike the success path, the whole response body is passed on, not just msg.
				listener.handleErrorInfo(returnStr);
			}
		} catch (Exception e) {
			listener.handleErrorInfo("数据格式不正确");
			e.printStackTrace();
		}
	}

}
