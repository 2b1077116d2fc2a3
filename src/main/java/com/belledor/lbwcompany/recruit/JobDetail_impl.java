/*
 * Fetches one job's details over HTTP and passes the result to an IHttpURLs listener. The
 * constructor starts a HttpConnection on JOB_Detail with this object as its callback, and
 * getMessage then hands that connection the request parameters. The reply comes back through
 * decode, which dispatches a Job or reports an error message; connection errors are forwarded
 * unchanged.
 */
package com.belledor.lbwcompany.recruit;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import common.data.IHttpURLs;
import common.data.URLs;
import common.http.HttpConnection;
import common.http.IHttpListener;

import entity.Job;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class JobDetail_impl implements URLs,IHttpListener
{
	private String TAG = getClass().getSimpleName()+"返回：";
	private IHttpURLs listener;
	private HttpConnection conn;
	Context context;
	
	public JobDetail_impl(IHttpURLs listener,Context context)
	{
		this.listener = listener;
		this.context  = context;
		// conn has no initializer, so this is always null and each instance starts exactly one
		// connection.
		if(conn == null)
		{
			conn = new HttpConnection(JOB_Detail, this,context);
			conn.start();
		}
	}
	public void getMessage(String id)
	{
		List<NameValuePair> params=new ArrayList<NameValuePair>(); 
		params.add(new BasicNameValuePair("recruitJobId", id)); 
		// The hash comes from the "data" preferences; an empty string is sent when none is stored.
		params.add(new BasicNameValuePair("hash", context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("hash", ""))); 
		conn.setParams(params);
	}
	@Override
	public void handleError(String err) throws IOException
	{
		listener.handleErrorInfo(err);
	}

	@Override
	public void decode(String in) throws IOException
	{
		unmashal(in);
	}

	private void unmashal(String returnStr)
	{   
		try 
		{System.out.println(TAG+returnStr);
			JSONObject json = JSON.parseObject(returnStr);
			int result = json.getIntValue("code");
			String err = json.getString("msg");
			Job job = JSON.parseObject(json.getString("data"), Job.class);
			// Success needs code 0 and a non-null data object; otherwise msg is forwarded, and it
			// may be null. Any parse failure goes to the catch, which reports a fixed bad-format
			// message.
			if(result==0&&job!=null)
			{
				listener.despatch(job);
			}else
			{
				listener.handleErrorInfo(err);
			}
		} catch (Exception e) {
			listener.handleErrorInfo("数据格式不正确");
			e.printStackTrace();
		}

	}
}
