/*
 * Sends one form-encoded POST per instance on its own thread and hands the outcome to an
 * IHttpListener. The caller passes a URL, a listener and an Android Context, calls start, and
 * supplies the fields with setParams. The worker polls every 100 ms and sends only once the fields
 * are non-null, so start and setParams may come in either order. On HTTP 200, decode receives the
 * trimmed body; on any other status or failure, handleError is called. Listener callbacks run on
 * the worker thread.
 */
package common.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpConnection
{
	/**
	 * The client is created lazily by httpConnectClient and shut down at the end of every send.
	 */
	private DefaultHttpClient httpClient = null;
    private IHttpListener processor;
	private String errStr = "";
	private int responsecode;
    /**
     * This field is volatile because setParams runs on the caller's thread while HttpThread reads
     * it. The first non-null value triggers the send.
     */
    private volatile List<NameValuePair> params;
    private Map<String,Object> addHeadInfo;
    private String url;
    Context context;
    private volatile boolean bRun = true;
    
    private HttpThread httpthread;
    
    public HttpConnection(String url_, IHttpListener processor_,Context context)
    {
    	url = url_;
    	processor = processor_;
    	this.context=context;
    }
    
    public void send() throws Throwable 
	{
    	// bErr is set by a non-200 status or a caught failure, and the finally block reads it to
    	// decide whether to call handleError.
    	boolean bErr = false;

		try 
		{
			HttpPost request = new HttpPost(url);
			httpClient = httpConnectClient();

			if (params != null) {
				// The pairs are encoded as UTF-8 form data; for example, (a,1) and (b,x y) become
				// a=1&b=x+y.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
				Log.d("HttpConnection", "--------------------request----------------");
				Log.d("HttpConnection  ", url);
				System.out.println("HttpConnection--------------------request----------------");
				System.out.println("HttpConnection   " + url);
				request.setHeader("Content-Type", "application/x-www-form-urlencoded");
				request.setHeader("Charset", "UTF-8");
				
				// When the private data preferences hold a sessionId, it is sent as a JSESSIONID
				// cookie. Like Content-Type, this header is added only when params is non-null.
				String sessionId = context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("sessionId", null);
				if (sessionId != null) request.setHeader("Cookie", "JSESSIONID=" + sessionId);
				request.setEntity(entity);
			} 
			if (addHeadInfo != null) {
				// These headers are applied after the defaults, and setHeader replaces a header of
				// the same name, so a Cookie entry here overrides the session cookie.
				for (String key : addHeadInfo.keySet()) {
					request.setHeader(key, addHeadInfo.get(key).toString());
				}
			}

			Log.d("HttpConnection", "--------------------response  start----------------");
				System.out.println("HttpConnection-------------------response  start----------------");
			HttpResponse response = httpClient.execute(request);
			responsecode = response.getStatusLine().getStatusCode();
			
			switch (responsecode) 
			{
			case HttpStatus.SC_OK:
				//返回结果
				String respone = EntityUtils.toString(response.getEntity(), "UTF-8").trim();
				// If decode throws, a catch below also sets bErr, so one response can produce
				// decode followed by handleError.
				processor.decode(respone);
				break;
			default:
				// No errStr is composed for a bad status; the status code appears only in the
				// finally block's log line.
				bErr = true;
				break;
			}
			Log.d("HttpConnection", "--------------------response  end----------------responsecode:"+responsecode);
			System.out.println("HttpConnection------------------response  end----------------responsecode:"+responsecode);
			// Returning here still runs finally, which shuts the client down.
			if (bErr == false)
			return;
		}
		catch (ConnectTimeoutException e) 
		{
			bErr = true;
			this.errStr = "ConnectTimeoutException: " + e.getMessage();
		}
		catch (IllegalArgumentException e) 
		{
			bErr = true;
			this.errStr = "IllegalArgumentException: " + e.getMessage();
		}
		catch (ClassCastException e) 
		{
			bErr = true;
			this.errStr = "ClassCastException: " + e.getMessage();
		}
		catch (IOException e) 
		{
			bErr = true;
			this.errStr = "IOException: " + e.getMessage();
		} 
		catch (Exception e) 
		{
			bErr = true;
			this.errStr = "Exception: " + e.getMessage();
		} 
		catch (Throwable t) 
		{
			// Catching Throwable keeps request failures inside send; only an exception thrown by
			// handleError in finally can reach the caller.
			bErr = true;
			this.errStr = "Throwable: " + t.getMessage();
		}
		finally
		{
			if (bErr)
			{
				this.processor.handleError(this.errStr);
				System.out.println(this.responsecode+"连接失败:"+errStr);
			}
			if (httpClient != null) httpClient.getConnectionManager().shutdown();
		}
	}
    /**
     * Reuses the existing client, or creates one with a 30000 ms (30 s) limit on establishing the
     * connection; this limit does not cover reading the response.
     */
    public DefaultHttpClient httpConnectClient()
    {
		if (this.httpClient == null)
		{
			this.httpClient = new DefaultHttpClient();
			this.httpClient.getParams().setParameter("http.connection.timeout", 30000);//连接超时
		}
		return this.httpClient;    	
    }
    
    public void start() throws IllegalStateException
	{
		httpthread = new HttpThread();
		httpthread.start();
	}
    
  //网络连接线程
  	class HttpThread extends Thread
  	{
  		public void run()
  		{
  			while(bRun)
  			{
  				try
  				{
  					Thread.sleep(100);
  				}
  				catch(InterruptedException e)
  				{
  					
  				}
  				
  				
  				// The loop keeps sleeping in 100 ms steps while params is null; for example,
  				// setParams called 250 ms after start is picked up on about the third wake-up.
  				if (params == null) continue;
  				// bRun is cleared before send, so the loop ends after this single attempt even
  				// when it fails.
  				bRun = false;
  				
  				try
  				{
  					send();
  				}
  				catch(Throwable t)
  				{
  					// This is reached only if handleError itself throws; the trace is printed and
  					// the thread ends.
  					t.printStackTrace();
  				}
  			}
  				
  			
  		}
  	}
	public void close() 
	{
	}
	public List<NameValuePair> getParams()
	{
		return params;
	}
	public void setParams(List<NameValuePair> params)
	{
		this.params = params;
	}
	
	public Map<String, Object> getAddHeadInfo()
	{
		return addHeadInfo;
	}
	public void setAddHeadInfo(Map<String, Object> addHeadInfo)
	{
		this.addHeadInfo = addHeadInfo;
	}
}
