/*
 * Fetches the company profile for the current session. The constructor opens a connection to
 * LOAD_COMPANY with this object as its listener, and getMessage supplies the stored "hash" as the
 * only parameter. The reply comes back through decode or handleError. A successful reply becomes a
 * Company, is saved under "company" in the "data" preferences and is passed to the IHttpURLs
 * listener; every failure reaches the listener as one message string.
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

import entity.Company;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Company_impl implements URLs, IHttpListener
{
	private String TAG = this.getClass().getSimpleName()+"返回：";
	Context context;
	private HttpConnection conn;
	private IHttpURLs listener;

	public Company_impl(IHttpURLs listener,Context context)
	{
		this.listener=listener;
		this.context=context;
		if(conn==null)
		{
			conn = new HttpConnection(LOAD_COMPANY, this, context);
			conn.start();
		}
	}

	/**
	 * 获取数据
	 */
	public void getMessage()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("hash", context.
				getSharedPreferences("data",Context.MODE_PRIVATE).getString("hash", "")));
		conn.setParams(params);
	}

	@Override
	public void handleError(String err) throws IOException
	{
		listener.handleErrorInfo("加载失败");

	}

	@Override
	public void decode(String in) throws IOException
	{
		unmashal(in);

	}

	/**
	 * 返回的JSON数据转换成Company对象
	 */
	private void unmashal(String returnStr)
	{
		try
		{
			System.out.println(TAG + returnStr);
			JSONObject json = JSON.parseObject(returnStr);
			int code = json.getIntValue("code");
			String msg = json.getString("msg");
			if (code == 0)
			{
				String data = json.getString("data");
				Company company = JSON.parseObject(data, Company.class);
				Company oldCompany = JSON.parseObject(context.
						getSharedPreferences("data", Context.MODE_PRIVATE).getString("company", "{}"),Company.class);
				// Copies the password from the previously saved company, so writing the fresh
				// object back under "company" keeps it. With nothing saved, the "{}" default
				// yields an empty Company, and its password is copied instead.
				company.setPassword(oldCompany.getPassword());
				MySharedPreferences.setMessage(context.getSharedPreferences("data",Context.MODE_PRIVATE),
						"company", JSON.toJSONString(company));
				
				listener.despatch(company);
			} else
			{
				listener.handleErrorInfo(msg);
			}
		} catch (Exception e)
		{
			// Any parse or callback failure lands here, including a null reply. Raw text
			// containing "登录" is reported as a need to log in again; everything else is reported
			// as a format error.
			if(returnStr!=null && returnStr.indexOf("登录")>-1)
				listener.handleErrorInfo("请重新登录");
			else
			listener.handleErrorInfo("数据格式不正确");
			e.printStackTrace();

		}

	}
}
