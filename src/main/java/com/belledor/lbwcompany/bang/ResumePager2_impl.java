/*
 * Loads the job intention over HTTP and hands it to an IHttpURLs listener. The constructor creates
 * and starts an HttpConnection on JOB_LOAD with this object as its callback, and load then
 * supplies the stored hash as the request parameter. Replies arrive at decode or handleError, and
 * both close the progress dialog before passing a JobPurpose or an error message on.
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

import entity.JobPurpose;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ResumePager2_impl implements URLs, IHttpListener {

	private HttpConnection conn;
	private IHttpURLs listener;
	Context context;
	/**
	 * Prefix for the logged reply, made of the class's simple name and a label.
	 */
	private String TAG = getClass().getSimpleName() + "返回：";

	public ResumePager2_impl(IHttpURLs listener, Context context) {
		this.listener = listener;
		this.context = context;
		if (conn == null) {
			conn = new HttpConnection(JOB_LOAD, this, context);
			conn.start();
		}
	}

	/**
	 * 加载数据
	 */
	public void load() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("hash", context.getSharedPreferences(
				"data", Context.MODE_PRIVATE).getString("hash", "")));
		conn.setParams(params);
	}

	@Override
	public void handleError(String err) throws IOException {
		
		//关闭提示框
    	Comm_ProgressActivity.close();

		listener.handleErrorInfo(err);
	}

	@Override
	public void decode(String in) throws IOException {
		//关闭提示框
	    Comm_ProgressActivity.close();
			
		unmashal(in);
	}

	/**
	 * A code of 0 means success. The data part becomes a JobPurpose, or an empty one if it parses
	 * to nothing; its raw text is saved under jobPurpose in the data preferences, and the object
	 * goes to despatch. Any other code forwards msg. Any exception, such as a reply that is not
	 * JSON, forwards a fixed format-error message instead.
	 */
	private void unmashal(String returnStr) {
		JSONObject json;

		try {
			System.out.println(TAG + returnStr);

			json = JSON.parseObject(returnStr);
			// 状态，提示信息
			int code = json.getIntValue("code");

			String msg = json.getString("msg");
			if (code==0) {
				// 求职意向
				String data = json.getString("data");

				JobPurpose jobPurpose = JSON.parseObject(data,JobPurpose.class);
				if (jobPurpose==null) {
					jobPurpose = new JobPurpose();
				}

				// 将求职意向保存到SharedPreferences中
				MySharedPreferences.setMessage(context.getSharedPreferences("data",
						Context.MODE_PRIVATE), "jobPurpose", json.getString("data"));

				// 将求职意向返回
				listener.despatch(jobPurpose);
			}else{
				listener.handleErrorInfo(msg);
			}

		} catch (Exception e) {
			listener.handleErrorInfo("数据格式不正确");
			e.printStackTrace();
		}

	}

}
