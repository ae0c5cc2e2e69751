package com.fenrovel.connection.http.service;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import unnamed.HttpErrorException;
import unnamed.HttpGetBytesTask;
import unnamed.HttpGetStringTask;
import unnamed.HttpPostTask;
import unnamed.HttpTaskExecutor;
import unnamed.QueuedHttpTaskExecutor;

/**
 * Runs each call as an Http*Task through the task executor.
 */
public class DefaultHttpService implements FenrovelHttpService {
  private static final int CONNECT_TIMEOUT = 30000;
  private static final int SOCKET_TIMEOUT = 30000;
  private final HttpTaskExecutor executor = new QueuedHttpTaskExecutor();

  public String makeUrl(String url, List params) {
    if (params == null || params.isEmpty())
      return url;
    return url + (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format((List<? extends NameValuePair>) params, "UTF-8");
  }

  public String getUrl(String url) throws IOException {
    return (String) this.executor.execute(new HttpGetStringTask(this, url, null, CONNECT_TIMEOUT, SOCKET_TIMEOUT));
  }

  public byte[] downloadBytes(String url) throws IOException {
    return (byte[]) this.executor.execute(new HttpGetBytesTask(this, url, null, CONNECT_TIMEOUT, SOCKET_TIMEOUT));
  }

  public HttpResponse httpPost(String url, byte[] body, List headers) throws IOException {
    return (HttpResponse) this.executor.execute(new HttpPostTask(this, url, new ByteArrayEntity(body), headers, CONNECT_TIMEOUT, SOCKET_TIMEOUT));
  }

  /** Adds each NameValue of the list as a request header. */
  public void addHeaders(HttpRequest request, List headers) {
    if (headers == null)
      return;
    for (int i = 0; i < headers.size(); i++) {
      NameValuePair header = (NameValuePair) headers.get(i);
      request.addHeader(header.getName(), header.getValue());
    }
  }

  public void setTimeouts(HttpParams params, int connectTimeout, int socketTimeout) {
    HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
    HttpConnectionParams.setSoTimeout(params, socketTimeout);
  }

  /** The response's entity when the status is 2xx; otherwise HttpErrorException. */
  public HttpEntity parserResponse(HttpResponse response) throws IOException {
    int code = response.getStatusLine().getStatusCode();
    if (code < 200 || code >= 300)
      throw new HttpErrorException(code, response.getStatusLine().getReasonPhrase());
    return response.getEntity();
  }
}
