package unnamed;

import com.fenrovel.connection.http.service.DefaultHttpService;
import com.fenrovel.connection.http.task.FenrovelHttpTask;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.HttpParams;

/**
 * a http post executor.
 * 
 *  
 */
public final class HttpPostTask implements FenrovelHttpTask {
	
	final DefaultHttpService service;
	final String url;
	final HttpEntity entity;
	final List params;
	final int connectTimeout;
	final int socketTimeout;
	
	public HttpPostTask(DefaultHttpService service, String url, HttpEntity entity, List params, int connectTimeout, int socketTimeout) {
		super();
		this.service = service;
		this.url = url;
		this.entity = entity;
		this.params = params;
		this.connectTimeout = connectTimeout;
		this.socketTimeout = socketTimeout;
	}

	public final HttpUriRequest getRequest(HttpParams clientParams) {
		final HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		service.addHeaders(post, params);
		// Timeouts are set on the client params passed in, so they affect only the client that
		// runs this request.
		service.setTimeouts(clientParams, connectTimeout, socketTimeout);
		return post;
	}

	/**
	 * Unlike the GET tasks, parserResponse is not called here, so status handling is left to the
	 * caller.
	 */
	public final Object setResponse(HttpResponse resp) {
		return resp;
	}

}
