/*
 * Contract for one HTTP exchange: getRequest builds the request to send, and setResponse turns the
 * returned response into a result object.
 */
package com.fenrovel.connection.http.task;

import com.fenrovel.common.utils.Cross;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.HttpParams;

public abstract interface FenrovelHttpTask
  extends Cross
{
  public abstract HttpUriRequest getRequest(HttpParams params);

  public abstract Object setResponse(HttpResponse response) throws IOException;
}
