/*
 * Loads one page of recruitment listings for a given area and hands them to an IHttpURLs listener.
 * The constructor starts an HttpConnection for RECRUIT_LIST with this object as its callback. Each
 * getMessage call builds paging and area parameters from the shared MyPage and gives them to that
 * connection. The reply returns through decode; recruits go to listener.despatch, and failures
 * become a message for listener.handleErrorInfo. The area list is always saved to the "data"
 * preferences, and the recruit list is saved too when MyPage reports a first load.
 */
package com.belledor.lbwcompany.recruit;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import common.MyPage;
import common.MySharedPreferences;
import common.data.IHttpURLs;
import common.data.URLs;
import common.http.HttpConnection;
import common.http.IHttpListener;

import entity.Recruits;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Recruit_Impl implements URLs, IHttpListener{

	private String TAG = getClass().getSimpleName() + "返回：";
	private IHttpURLs listener;
	Context context;

	private HttpConnection conn;
	MyPage myPage;

	public Recruit_Impl(IHttpURLs listener, Context context, MyPage myPage) {
		this.listener = listener;
		this.context = context;
		this.myPage = myPage;
		if (conn == null) {
			conn = new HttpConnection(RECRUIT_LIST, this, context);
			conn.start();
		}
	}

	/**
	 * Paging comes from myPage: "start" is its current size and "pageSize" its page size. The
	 * stored "hash" falls back to an empty string when none is saved.
	 */
	public void getMessage(String area) {
		myPage.startBlnLoading();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", myPage.getIntPageSize() + ""));
		params.add(new BasicNameValuePair("start", myPage.getIntCurrentSize() + ""));
		params.add(new BasicNameValuePair("area", area));
		params.add(new BasicNameValuePair("hash", context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("hash", "")));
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
				JSONObject recruitMap = JSON.parseObject(data);
				String recruiList = recruitMap.getString("recruiList");
				// A missing list, or one shorter than two characters, is replaced by "[]". An
				// absent or empty value therefore parses to an empty list rather than failing.
				if (recruiList == null || recruiList.length() < 2) {
					recruiList = "[]";
				}
				List<Recruits> listRecruit = JSON.parseArray(recruiList, Recruits.class);
				
				String areaList=recruitMap.getString("areaList");
				// The area list is written on every successful reply, including non-first pages,
				// and can be null if the reply has no such key.
				MySharedPreferences.setMessage(context.getSharedPreferences("data", Context.MODE_PRIVATE), "data-areas", areaList);
				// Tells myPage how many items this page actually returned, for example 0 when the
				// list was "[]".
				myPage.setIntPageSizeNow(listRecruit.size());
				if (listRecruit != null) {
					listener.despatch(listRecruit);
					if (myPage.isFirstLoading()) {// 保存第一页数据
						MySharedPreferences.setMessage(context.getSharedPreferences("data", Context.MODE_PRIVATE), "data-recruit",
								recruiList);
					}
				}
			} else {
				listener.handleErrorInfo(msg);
			}
		} catch (Exception e) {
			// On a parse failure, a raw reply containing the login keyword is shown as a re-login
			// prompt. Any other failure is reported as a data format error.
			if (returnStr != null && returnStr.indexOf("登录") > -1) {
				listener.handleErrorInfo("请重新登录");
			} else {
				listener.handleErrorInfo("数据格式不正确");
			}
			e.printStackTrace();
		}
	}

}
