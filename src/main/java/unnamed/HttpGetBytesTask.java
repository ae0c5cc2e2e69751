package unnamed;

import com.fenrovel.connection.http.service.DefaultHttpService;
import com.fenrovel.connection.http.task.FenrovelHttpTask;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * a http get executor.
 * 
 *  
 */
public final class HttpGetBytesTask implements FenrovelHttpTask {
	
	final DefaultHttpService service;
	final String url;
	final List params;
	final int connectTimeout;
	final int socketTimeout;
	
	public HttpGetBytesTask(DefaultHttpService service, String url, List params, int connectTimeout, int socketTimeout) {
		super();
		this.service = service;
		this.url = url;
		this.params = params;
		this.connectTimeout = connectTimeout;
		this.socketTimeout = socketTimeout;
	}

	public final HttpUriRequest getRequest(HttpParams clientParams) {
		final HttpGet get = new HttpGet(url);
		service.addHeaders(get, params);
		// Timeouts are set on the client params passed in, so they affect only the client that
		// runs this request.
		service.setTimeouts(clientParams, connectTimeout, socketTimeout);
		return get;
	}

	public final Object setResponse(HttpResponse resp) throws IOException {
		// The body is read to the end before returning.
		return EntityUtils.toByteArray(service.parserResponse(resp));
	}

}
