/*
 * Loads one page of Mailing records from the SEND_LIST endpoint. The constructor creates and
 * starts the connection. getMessage marks the page as loading and hands the connection the page
 * size, offset and stored hash. The reply arrives through decode and is parsed into a
 * List<Mailing> for listener.despatch, and failures go to handleErrorInfo. The raw data of the
 * first page is also cached in shared preferences under "data-Mailing".
 */
package com.belledor.lbwcompany.send;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import common.MyPage;
import common.MySharedPreferences;
import common.data.IHttpURLs;
import common.data.URLs;
import common.http.HttpConnection;
import common.http.IHttpListener;

import entity.Mailing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendPager0_impl implements URLs, IHttpListener {

	Context context;

	private String TAG = this.getClass().getSimpleName() + "返回：";

	// 异步加载
	private IHttpURLs listener;
	private HttpConnection conn;
	MyPage myPage;

	public SendPager0_impl(IHttpURLs listener, Context context, MyPage myPage) {
		this.listener = listener;
		this.context = context;
		this.myPage = myPage;
		if (conn == null) {
			conn = new HttpConnection(SEND_LIST,
					this, context);
			conn.start(); // 启动http连接
		}
	}

	public void getMessage() {

		myPage.startBlnLoading();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Page size and offset are sent as decimal strings, e.g. 10 and 20 become "10" and "20".
		params.add(new BasicNameValuePair("pageSize", myPage.getIntPageSize()
				+ ""));
		params.add(new BasicNameValuePair("start", myPage.getIntCurrentSize()
				+ ""));
		SharedPreferences sh = context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		// Hash stored in the "data" preferences; an empty string is sent if none is stored.
		String hash = sh.getString("hash", "");
		params.add(new BasicNameValuePair("hash", hash));
		conn.setParams(params);
	}

	@Override
	public void handleError(String err) throws IOException {
		// The error text is ignored and a fixed load-failed message is reported.
		listener.handleErrorInfo("加载失败");
	}

	@Override
	public void decode(String in) throws IOException {

		unmashal(in);
	}

	@SuppressWarnings("unchecked")
	private void unmashal(String returnStr) {

		try {
			System.out.println(TAG + returnStr);
			JSONObject json = JSON.parseObject(returnStr);
			int code = json.getIntValue("code");
			String msg = json.getString("msg");
			if (code == 0) {
				String data = json.getString("data");
				// A missing data field or one shorter than two characters becomes an empty array,
				// so the page parses to zero records.
				if(data==null||data.length()<2)
					data="[]";
				List<Mailing> listMailing = JSON.parseArray(data,
						Mailing.class);
				// Records how many arrived, e.g. 0 for an empty page.
				myPage.setIntPageSizeNow(listMailing.size());
				if (listMailing != null)
				{
					listener.despatch(listMailing);
					// Only the first load is cached. The stored value is the raw data field, which
					// is null if the field was absent.
					if(myPage.isFirstLoading())
					{
					MySharedPreferences.setMessage(
							context.getSharedPreferences("data",
									Context.MODE_PRIVATE), "data-Mailing",
							json.getString("data")); // 将数据存入shared_prefs
					}
				}
				else
					listener.handleErrorInfo(msg);
			} else {
				listener.handleErrorInfo(msg);
			}
		} catch (Exception e) {
			// For any parse or handling exception, a body containing "登录" is reported as a
			// re-login prompt, and anything else as a format error.
			if(returnStr!=null&&returnStr.indexOf("登录")>-1)
				listener.handleErrorInfo("请重新登录");
			else
				listener.handleErrorInfo("数据格式不正确");
			e.printStackTrace();
			}
	}

}
