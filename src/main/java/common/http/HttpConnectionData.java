/*
 * Sends one POST with a raw binary body on its own thread and reports the result to an
 * IHttpListener. The caller sets optional headers and the byte payload, then calls start; the
 * worker waits 10 ms, sends once and exits. On HTTP 200, decode receives the trimmed UTF-8 body;
 * any other status or caught failure goes to handleError with text naming the cause. Unlike
 * HttpConnection, it adds no session cookie and uses a 180 s connection timeout.
 */
package common.http;

import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpConnectionData
{
	private DefaultHttpClient httpClient = null;
    private IHttpListener processor;
	private String errStr = "";
	private int responsecode;
    private List<NameValuePair> params;
    private Map<String,Object> addHeadInfo;
    private String url;
    /**
     * The first loop pass clears this flag, so the thread sends exactly once.
     */
    private volatile boolean bRun = true;
	/**
	 * The payload is sent as an application/octet-stream entity; when it is null or empty, the
	 * POST goes out with no body.
	 */
	private byte[] postData = null;
    private HttpThread httpthread;
    public HttpConnectionData(String url_, IHttpListener processor_)
    {
    	this.url = url_;
    	this.processor = processor_;
    }
    
	public void send() throws Throwable 
	{
		String temp = "";
    	boolean bErr = false;
		try 
		{
			HttpPost request = new HttpPost(this.url);
			this.httpClient = this.httpConnectClient();
			Log.d("HttpConnection", "--------------------request----------------");
			Log.d("HttpConnection", "url:"+this.url);
			
				// Header keys and values go through toString, so a null value throws, and the
				// Exception catch turns that into a handleError call.
				if(this.addHeadInfo != null && this.addHeadInfo.size() > 0)
				{	
					Set<String> set =  this.addHeadInfo.keySet();
					
				    for(Object key : set)
				    {
				    	request.setHeader(key.toString(),this.addHeadInfo.get(key).toString());
				    }
				}
				if(postData != null && postData.length > 0)
				{
					ByteArrayEntity byteArrayEntity = new ByteArrayEntity(postData);
					byteArrayEntity.setContentType("application/octet-stream"); 
					request.setEntity(byteArrayEntity);
				}
			Log.d("HttpConnection", "--------------------response----------------");
			HttpResponse response = this.httpClient.execute(request);
			this.responsecode = response.getStatusLine().getStatusCode();
			switch (this.responsecode) 
			{
			case HttpStatus.SC_OK:
				Log.d("HttpConnection", this.responsecode+"-OK--"+temp);
				// 返回结果
				String respone = EntityUtils.toString(response.getEntity(), "utf-8").trim();
				this.processor.decode(respone);
				Log.d("HttpConnection", this.responsecode+"-OK1--"+respone);
				break;
			default:
				bErr = true;
				// For example, a 404 status produces the text "Response code: 404 " with a
				// trailing space.
				this.errStr = "Response code: " + this.responsecode+ " ";
				break;
			}						
			if (bErr == false)
			{
				// Returning here still runs finally, which shuts the client down.
				return;
			}
		}
		catch (ConnectTimeoutException e) 
		{
			bErr = true;
			this.errStr = "ConnectTimeoutException"+e.getMessage();
		}
		catch (IllegalArgumentException e) 
		{
			bErr = true;
			this.errStr = "IllegalArgumentException: " + e.getMessage();
		}
		catch (ClassCastException e) 
		{
			bErr = true;
			this.errStr = "ClassCastException"+e.getMessage();
		}
		catch (IOException e) 
		{
			bErr = true;
			this.errStr = "IOException"+e.getMessage();
		} 
		catch (Exception e) 
		{
			bErr = true;
			this.errStr = "Exception"+e.getMessage();
		} 
		catch (Throwable t) 
		{
			// This last catch keeps request failures inside send; only an exception thrown by
			// handleError in finally escapes.
			bErr = true;
			this.errStr = "Throwable: " + t.getMessage();
		}
		finally
		{
			if (bErr)
			{
				this.processor.handleError(this.errStr);
				Log.d("HttpConnection", this.responsecode+"-errStr--:"+this.errStr);
			}
			if (this.httpClient != null) this.httpClient.getConnectionManager().shutdown();
		}
	}
	/**
	 * Reuses the existing client, or creates one whose connection-establishment limit is 180000 ms
	 * (180 s).
	 */
	public DefaultHttpClient httpConnectClient()
    {
		if (this.httpClient == null)
		{
			this.httpClient = new DefaultHttpClient();
			this.httpClient.getParams().setParameter("http.connection.timeout", 180000);
		}
		return this.httpClient;    	
    }
	
    public void start() throws IllegalStateException
	{
		this.httpthread = new HttpThread();
		
		this.httpthread.start();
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
  					// Nothing waits for data beyond this 10 ms pause, so postData and the headers
  					// must be set before start.
  					Thread.sleep(10);
  				}
  				catch(InterruptedException e)
  				{
  					
  				}
  				
  				bRun = false;
  				
  				try
  				{
  					send();
  				}
  				catch(Throwable t)
  				{
  					// This is reached only if handleError throws; the trace is printed and the
  					// thread ends.
  					t.printStackTrace();
  				}
  			}
  				
  			
  		}
  	}
	public void close() 
	{
	}
	
	/**
	 * Call this before start; the worker reads postData after only a 10 ms pause.
	 */
	public void setPostData(byte[] postData){
		
		this.postData = postData;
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
