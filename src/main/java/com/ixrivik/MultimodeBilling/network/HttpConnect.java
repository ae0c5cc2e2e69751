/*
 * Sends one request described by a RequestMSG and returns the response body as a stream.
 * requsetHttpConnect picks the GET or POST path from the request model. The GET path builds a
 * query URL from the request URL, port ID and parameters and sends it with Apache HttpClient,
 * through a proxy when the static isNeedProxy flag is set. The POST path writes the request body
 * as UTF-8 XML through HttpURLConnection. Both paths return the stream only on status 200 and
 * throw otherwise, and the client from the latest GET is kept so cancle can shut it down.
 */
package com.ixrivik.MultimodeBilling.network;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConnect implements NetworkAction {
	/**
	 * One shared instance, created lazily by getInstance and reused by every later call.
	 */
	private static HttpConnect instance;

	public static HttpConnect getInstance() {
		if (instance == null)
			instance = new HttpConnect();
		return instance;
	}
	
	/**
	 * Replaced by a new client on each GET and never set by the POST path, so it always refers to
	 * the most recent GET.
	 */
	private HttpClient httpclient;
	/**
	 * Synchronized, so callers sharing the instance run one request at a time. The model is
	 * compared case-sensitively with "GET" and "POST", so any other value, including null, ends in
	 * the exception.
	 */
	public synchronized InputStream requsetHttpConnect(RequestMSG _RequestMSG) throws Exception{
		InputStream mInputStream;
		
		if(GET.equals(_RequestMSG.getRequestModel()))
			mInputStream =  handleGetRequest(_RequestMSG);
		else if(POST.equals(_RequestMSG.getRequestModel()))
			mInputStream =  handlePostRequest(_RequestMSG);
		else throw new Exception("求情模式错误");

		return mInputStream;
	}

	/**
	 * Milliseconds: 20 seconds to connect and 20 seconds between reads on the GET path.
	 */
	private static final int timeoutConnection = 20000;
	private static final int timeoutSocket = 20000;
	private InputStream handleGetRequest(RequestMSG _RequestMSG) throws Exception{
		int type = 0;
		// The port ID is appended directly after the URL with no separator. With port ID
		// "serviceid=Subscribe&" and parameters cpId and hmac, the result ends in
		// "serviceid=Subscribe&cpId=<id>&hmac=<mac>", in the order getParamName returns the names.
		StringBuffer tempStr=new StringBuffer(_RequestMSG.getRequestURL()+_RequestMSG.getPortID());
		int i=0;
		if(_RequestMSG.getParamName()!=null)
			for (String paramName :_RequestMSG.getParamName()) {
				// Only the first parameter goes without a leading "&", because the port ID already
				// ends with one.
				if(i ==0)
					tempStr.append(paramName+"="+_RequestMSG.getParamValue(paramName));
				else
					tempStr.append("&"+paramName+"="+_RequestMSG.getParamValue(paramName));
			
				i++;
			}
				
		
                
        HttpGet httpRequest = new HttpGet(tempStr.toString());           
        HttpParams httpParameters = new BasicHttpParams(); 	
    	HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection); 
    	HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket); 	
		// A fresh client per GET carries these timeouts and becomes the one cancle acts on.
		httpclient = new DefaultHttpClient(httpParameters);
		
		if(isNeedProxy){
			String proxyHost = "10.0.0.172";
			int port = 80;
			setProxy(httpclient, proxyHost, port);
		}
		
		HttpResponse httpresponse = httpclient.execute(httpRequest);
		// Only 200 counts as success, and the caller must close the returned entity stream. Any
		// other status throws, and with type at 0 the first message is used.
		if (httpresponse.getStatusLine().getStatusCode()==200) {
			return httpresponse.getEntity().getContent();
		}else {
			if(type ==0)
				throw new Exception("服务器返回数据为空");
			else 
				throw new Exception("连接网络失败");
		}
		
	}

	public static boolean isNeedProxy  = false;
	/**
	 * Sets the default route on the client's parameters, so every request this client executes
	 * goes through the given host and port.
	 */
	private void setProxy(HttpClient httpclient, String proxyHost, int port) {
		HttpHost proxy = new HttpHost(proxyHost, port);
		httpclient.getParams().setParameter(
				ConnRoutePNames.DEFAULT_PROXY, proxy);
	}
	
	public static final String UTF_8 = "utf-8";

	private InputStream handlePostRequest(RequestMSG _RequestMSG) throws Exception{
		int type = 0;
		
		String urlString = _RequestMSG.getRequestURL()+_RequestMSG.getPortID();
		URL url=new URL(urlString);
		
		String sendcontent =_RequestMSG.getRequestBody();
		// The body is encoded as UTF-8 bytes. A null body fails here, and the caller receives that
		// as an exception.
		byte[] body = sendcontent.getBytes(UTF_8);
		
		HttpURLConnection urlCon= (HttpURLConnection)url.openConnection();
		urlCon =(HttpURLConnection)url.openConnection();
		
		urlCon.setDoInput(true);
		urlCon.setDoOutput(true);
		// The POST path waits 30 seconds for each timeout, longer than the GET path's 20.
		urlCon.setConnectTimeout(30000);
		urlCon.setReadTimeout(30000); 
		urlCon.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		// The length is the byte count of the encoded body, not its character count; for example,
		// one Chinese character is 3 bytes in UTF-8.
		urlCon.setRequestProperty("Content-Length", Integer.toString(body.length));
      	urlCon.setUseCaches(false); 
      	
 		// The body is fully written and the stream closed before getResponseCode, which waits for
 		// the server's status line.
 		DataOutputStream wr = new DataOutputStream(urlCon.getOutputStream());
 		wr.write(body);
 		wr.flush();
 		wr.close();
 		
 		if(urlCon.getResponseCode()==200){
 			return urlCon.getInputStream();
 			
 		}
 		else {
 			if(type ==0)
				throw new Exception("服务器返回数据为空");
			else 
				throw new Exception("连接网络失败");
 		}
	}
	
	public static final String GET= "GET";
	public static final String POST= "POST";
	/**
	 * Shuts down only the connection manager of the last GET client; POST connections are not
	 * touched. The next GET builds a new client, so the shut-down one is not used again.
	 */
	public void cancle() {
		if(httpclient!=null)
			httpclient.getConnectionManager().shutdown();
	
	}

}
