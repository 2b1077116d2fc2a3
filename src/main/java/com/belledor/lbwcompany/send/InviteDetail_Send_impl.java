/*
 * Posts the user's reply state for one invitation and reports the server's answer through an
 * IHttpURLs listener. The constructor creates and starts an HttpConnection that calls back into
 * this object. getMessage then hands it the id, the trimmed state and the stored hash, and replies
 * arrive through decode or handleError. A reply with code 0 is passed on as its msg text through
 * despatch, while any other code or an unparsable reply goes to handleErrorInfo.
 */
package com.belledor.lbwcompany.send;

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

public class InviteDetail_Send_impl implements URLs,IHttpListener{
	/** 日志前缀 */
	private String TAG=this.getClass().getSimpleName()+"返回：";
	private HttpConnection conn;
	/** 接口 */
	private IHttpURLs listener;
	Context context;

	public InviteDetail_Send_impl(IHttpURLs listener,Context context) {
		super();
		this.listener = listener;
		this.context=context;
		// conn is a fresh instance field at this point, so the check always passes and every
		// instance starts its own connection.
		if (conn == null) {
			conn = new HttpConnection(invite_SEND,InviteDetail_Send_impl.this,context);
			conn.start();
		}
	}
	/**提交回复状态*/
	public void getMessage(String id,String state) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id",id));
		params.add(new BasicNameValuePair("state",state.trim()));
		
		SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		// The hash comes from the private "data" preferences and is an empty string if none was
		// stored.
		params.add(new BasicNameValuePair("hash", preferences.getString("hash", "")));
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
	 * 解析返回的数据
	 */
	private void unmashal(String returnStr) {
		try{
			System.out.println(TAG+returnStr);
			JSONObject json=JSON.parseObject(returnStr);
			int code=json.getIntValue("code");
			String msg=json.getString("msg");
			if(code==0){
				listener.despatch(msg);
			}else{
				listener.handleErrorInfo(msg);
			}
		}catch(Exception e){
			listener.handleErrorInfo("数据格式不正确");
			e.printStackTrace();
		}
	}
	
}
