/*
 * Sends a delete request through an HttpConnection and reports the outcome to an IHttpURLs
 * listener. The connection starts when the object is built, and then a setParams overload supplies
 * the form fields. The connection calls decode or handleError with the result. decode parses the
 * JSON reply and routes it to despatch or handleErrorInfo.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import common.data.IHttpURLs;
import common.http.HttpConnection;
import common.http.IHttpListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 删除请求及其返回处理
 */
public class Comm_Delete_impl implements IHttpListener{
	private HttpConnection conn;
	private IHttpURLs listener;
	Context context;
	
	private String TAG=getClass().getSimpleName()+"返回：";

	public Comm_Delete_impl(IHttpURLs listener, Context context,String url) {
		this.listener = listener;
		this.context=context;
		// conn is always null on a new instance, so every constructor call creates and starts a
		// connection.
		if (conn == null) {
			conn = new HttpConnection(url, this, context);
			conn.start();
		}
	}
	/**
	 * 参数
	 */
	public void setParams(String id){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The same id is sent under both "id" and "ids".
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("ids", id));
		SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		// The session hash comes from the "data" preferences. If none is stored, an empty string
		// is sent.
		String hash = sp.getString("hash", "");
		params.add(new BasicNameValuePair("hash", hash));
		conn.setParams(params);
		Log.d(TAG, params.toString());
	}
	
	/**
	 * 参数
	 */
	public void setParams(BasicNameValuePair param){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(param);
		SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		String hash = sp.getString("hash", "");
		params.add(new BasicNameValuePair("hash", hash));
		conn.setParams(params);
		Log.d(TAG, params.toString());
	}
	
	/**
	 * 参数
	 */
	public void setParams(List<NameValuePair> params){
		// Unlike the other overloads, this one adds no hash, so the caller's list must carry it if
		// the server needs it.
		conn.setParams(params);
		Log.d(TAG, params.toString());
	}
	
	@Override
	public void handleError(String errType) throws IOException {
		listener.handleErrorInfo(errType);
	}
	
	@Override
	public void decode(String source) throws IOException {
		unmashal(source);
	}
	/**
	 * 解析
	 */
	private void unmashal(String reply) {
		try {
            System.out.println(TAG+reply);

			JSONObject returnObj = JSON.parseObject(reply);
			
            // fastjson's getIntValue yields 0 when "code" is absent, so a reply without a code
            // counts as success.
            int code=returnObj.getIntValue("code");
            String msg=returnObj.getString("msg");

			if (code==0) {
				// On success the listener receives the whole raw reply, not just the parsed
				// object.
				listener.despatch(reply);
			}else {
				listener.handleErrorInfo(msg);
			}
		} catch (Exception e) {
			// Any parse failure, including a null object from an empty reply, ends here with a
			// generic failure message.
			listener.handleErrorInfo("删除失败");
			e.printStackTrace();
		} 
	}

}
