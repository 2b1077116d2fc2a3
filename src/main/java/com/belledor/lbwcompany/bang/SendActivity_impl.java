/*
 * Fetches the invitation details for an audition id from SEND_DETAIL and hands the parsed
 * SendInvite to an IHttpURLs listener. The constructor creates and starts the connection with this
 * object as its callback, so getMessage, which sets the audition id and stored hash as parameters,
 * must come after it. decode and handleError both close the shared progress dialog before
 * reporting, and on success the raw data JSON is also cached under "sendInvite" in the "data"
 * preferences.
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

import entity.SendInvite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendActivity_impl implements URLs, IHttpListener
{
	Context context;
	private String TAG = getClass().getSimpleName() + "返回：";
	
	private IHttpURLs listener;
	private HttpConnection conn;
	
	public SendActivity_impl(IHttpURLs listener, Context context)
	{
		this.context = context;
		this.listener = listener;
		if (conn == null)
		{
			conn = new HttpConnection(SEND_DETAIL, this,context);
			conn.start();
		}
	}
	
	public void getMessage(String auditionId)
	{	
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("auditionId", auditionId));
		// An empty hash is sent when none is stored.
		params.add(new BasicNameValuePair("hash", context.getSharedPreferences("data",Context.MODE_PRIVATE).getString("hash", "")));
		conn.setParams(params);
	}
	
	public void handleError(String err) throws IOException
	{
		Comm_ProgressActivity.close();
		listener.handleErrorInfo(err);
	}

	public void decode(String in) throws IOException
	{
		Comm_ProgressActivity.close();
		unmashal(in);
	}
	private void unmashal(String returnStr)
	{
		try
		{
			System.out.println(TAG+returnStr);
			JSONObject json = JSON.parseObject(returnStr);
			
			int code = json.getIntValue("code");
			String msg = json.getString("msg");
	
			if (code == 0)
			{
				SendInvite sendInvite = JSON.parseObject(json.getString("data"), SendInvite.class);
				
				MySharedPreferences.setMessage(context.getSharedPreferences("data",Context.MODE_PRIVATE), "sendInvite", json.getString("data"));
				
				listener.despatch(sendInvite);
			}
			else
			{
				// Failures pass the server's own msg through unchanged, so the screen shows it as
				// is.
				listener.handleErrorInfo(msg);
			}
		}
		catch (Exception e)
		{
			// Parse errors and any exception from the listener inside the try are all reported as
			// a format error.
			listener.handleErrorInfo("基本信息数据格式不正确");
			e.printStackTrace();
		}
	}
}
