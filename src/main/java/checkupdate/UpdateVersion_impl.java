/*
 * Fetches the latest version record over HTTP and passes the parsed result to an IHttpURLs
 * listener. The constructor creates and starts an HttpConnection for LOAD_VERSION, with this
 * object as its callback. getVersion then supplies the request parameters, so it relies on the
 * constructor having created conn. The connection reports back through decode or handleError.
 * decode parses the JSON reply, stores the raw "data" text under "VersionData" in the "data"
 * preferences, and dispatches a VersionEntity, or reports the server's msg.
 */
package checkupdate;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import common.MySharedPreferences;
import common.data.IHttpURLs;
import common.data.URLs;
import common.http.HttpConnection;
import common.http.IHttpListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateVersion_impl implements URLs,IHttpListener{
	
	private IHttpURLs listener;
	private HttpConnection conn;
	Context context;

	private String TAG = this.getClass().getSimpleName() +"返回：";
	public UpdateVersion_impl(IHttpURLs listener,Context context) {
		this.listener = listener;
		this.context = context;
		// conn has no initializer, so this check always passes in a new instance and every
		// instance opens its own connection.
		if(conn == null){
			conn = new HttpConnection(LOAD_VERSION,this,context);
			conn.start();
		}
	}

	public void getVersion(){
		
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("clientType", "android"));
			params.add(new BasicNameValuePair("type", "2"));
			// The hash comes from the same "data" preferences file that unmashal writes to, and is
			// empty when nothing has been stored.
			params.add(new BasicNameValuePair("hash", context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("hash", "")));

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
	/*
	 * msg : 返回结果描述
	 * code: 返回结果类型
	 * hash: 服务器设置的hash值
	 * 返回版本信息实体类
	 */
	private  void unmashal(String  returnStr){
		try{
			System.out.println(TAG + returnStr);
			
			JSONObject json =JSON.parseObject(returnStr);
			
			int code = json.getIntValue("code");
			String msg = json.getString("msg");
		
			// A missing "data" field gives null text, which fastjson turns into a null entity, so
			// the else branch reports the server's msg instead.
			VersionEntity versionEntity = JSON.parseObject(json.getString("data"), VersionEntity.class);//将json封装到实体类对象
			
			if(versionEntity!=null){
				// The raw JSON text is cached before dispatch, so the stored copy exists even if
				// the listener fails.
				MySharedPreferences.setMessage(context.getSharedPreferences("data", Context.MODE_PRIVATE), "VersionData", json.getString("data"));//保存版本信息到相应文件
				listener.despatch(versionEntity);//加载版本信息对象到界面
			}else{
				listener.handleErrorInfo(msg);
			}
			
		}catch (Exception e) {
			// Any exception, such as malformed JSON or a null parse result, is reported with one
			// fixed message rather than the server's text.
			listener.handleErrorInfo("数据格式不正确");
			e.printStackTrace();
		}
	}
}
