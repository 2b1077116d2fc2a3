/*
 * Fetches the details of one invitation and hands them to an IHttpURLs listener as an Invite. The
 * constructor starts an HttpConnection to INVITE_DETAIL that calls back into this object, and
 * getMessage supplies the parameters, so it must come after construction. On code 0, the "data"
 * field is parsed into an Invite and passed to despatch. Other codes forward the server's msg, and
 * any parse failure forwards a fixed format-error text, both through handleErrorInfo.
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

import entity.Invite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InviteDetail_impl implements URLs,IHttpListener{
	/** 日志前缀 */
	private String TAG=this.getClass().getSimpleName()+"返回：";
	private HttpConnection conn;
	/** 接口 */
	private IHttpURLs listener;
	Context context;

	public InviteDetail_impl(IHttpURLs listener,Context context) {
		super();
		this.listener = listener;
		this.context=context;
		if (conn == null) {
			conn = new HttpConnection(INVITE_DETAIL,InviteDetail_impl.this,context);
			conn.start();
		}
	}
	/**获取消息*/
	public void getMessage(String id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The invitation id goes under the key "auditionId" here, unlike "id" in the reply
		// request.
		params.add(new BasicNameValuePair("auditionId",id));
		
		SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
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
				String data=json.getString("data");
				Invite invite=JSON.parseObject(data, Invite.class);
				listener.despatch(invite);
			}else{
				listener.handleErrorInfo(msg);
			}
		}catch(Exception e){
			listener.handleErrorInfo("数据格式不正确");
			e.printStackTrace();
		}
	}
	
}
