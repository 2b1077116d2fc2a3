/*
 * Builds paged list requests for the AUDITIOIN_RECEIVE endpoint and turns the JSON replies into
 * AuditionReceive lists for an IHttpURLs listener. The constructor creates and starts an
 * HttpConnection on that endpoint. getMessage or getSearch then marks the shared MyPage as loading
 * and hands the query parameters to the connection. Replies arrive through decode or handleError,
 * and each reply ends in exactly one listener call: despatch with a list, or handleErrorInfo with
 * a message. MyPage supplies the paging offset and receives the size of each returned page.
 */
package com.belledor.lbwcompany.bang;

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

import entity.AuditionReceive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BangPager0_impl implements URLs, IHttpListener{
	private String TAG = getClass().getSimpleName()+"返回：";

	Context context;
	SharedPreferences sp;

	private IHttpURLs listener;

	MyPage myPage;

	private HttpConnection conn;

	String state;

	public BangPager0_impl(IHttpURLs listener, Context context,MyPage myPage) {
		this.listener = listener;
		this.context = context;
		this.myPage=myPage;
		// conn is always null for a fresh instance, so every instance starts its own connection
		// before any parameters have been set.
		if (conn == null) {
			conn = new HttpConnection(AUDITIOIN_RECEIVE, this, context);
			conn.start();
		}
		sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	public void getMessage(String state_,String keyword) {
		this.state=state_;
		myPage.startBlnLoading();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("start",myPage.getIntCurrentSize()+""));
		params.add(new BasicNameValuePair("pageSize", myPage.getIntPageSize()+""));
		// The value passed as state_ is sent under the name jobId here, whereas BangPager1_impl
		// sends the same argument as state.
		params.add(new BasicNameValuePair("jobId", state));
		params.add(new BasicNameValuePair("keyword", keyword));
		params.add(new BasicNameValuePair("hash", context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("hash", "")));
		conn.setParams(params);
	}

	public void getSearch(String keyword, String timeType) {
		this.state="";
		myPage.startBlnLoading();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", myPage.getIntPageSize()+""));
		params.add(new BasicNameValuePair("start",  myPage.getIntCurrentSize()+""));
		params.add(new BasicNameValuePair("keyword", keyword));
		params.add(new BasicNameValuePair("hash", sp.getString("hash", "")));
		conn.setParams(params);
	}

	@Override
	public void handleError(String err) throws IOException {
		listener.handleErrorInfo("加载失败");
	}

	@Override
	public void decode(String in) throws IOException {
		unmashal(in);
	}

	@SuppressWarnings("null")
	private void unmashal(String returnStr) {
		try {
			System.out.println(TAG + returnStr);
			JSONObject json = JSON.parseObject(returnStr);
			int code = json.getIntValue("code");
			String msg = json.getString("msg");
			if (code == 0) {
				String data = json.getString("data");
				// A missing data field, or one shorter than two characters, becomes an empty JSON
				// array. For example, code 0 with no data yields an empty list and a page size of
				// 0 rather than a parse failure.
				if(data==null || data.length()<2){
					data="[]";
				}

				List<AuditionReceive> listAuditionReceive=JSON.parseArray(data, AuditionReceive.class);

				myPage.setIntPageSizeNow(listAuditionReceive.size());
				if (listAuditionReceive != null) {
					listener.despatch(listAuditionReceive);

					// Only the first page's raw JSON is cached under data-auditionReceive, so
					// later pages never overwrite it.
					if(myPage.isFirstLoading()){
						MySharedPreferences.setMessage(context.getSharedPreferences("data", Context.MODE_PRIVATE), "data-auditionReceive", data);
					}
				}
			} else {
				listener.handleErrorInfo(msg);
			}
		} catch (Exception e) {
			// Any exception while parsing reports a re-login message when the raw reply contains
			// 登录, and a bad-format message otherwise.
			if(returnStr!=null && returnStr.indexOf("登录")>-1){
				listener.handleErrorInfo("请重新登录");
			}else{
				listener.handleErrorInfo("数据格式不正确");
			}
			e.printStackTrace();
		}
	}

}
