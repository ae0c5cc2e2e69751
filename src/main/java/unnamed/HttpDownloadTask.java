package unnamed;

import com.fenrovel.connection.http.service.DefaultHttpService;
import com.fenrovel.connection.http.task.FenrovelHttpTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.HttpParams;

/**
 * a download task executor.
 * 
 *  
 */
public final class HttpDownloadTask implements FenrovelHttpTask {
	
	final DefaultHttpService service;
	final String url;
	final List params;
	final int connectTimeout;
	final int socketTimeout;
	final String filePath;
	final DownloadCallback listener;
	
	public HttpDownloadTask(DefaultHttpService service, String url, List params, int connectTimeout, int socketTimeout, String filePath, DownloadCallback listener) {
		super();
		this.service = service;
		this.url = url;
		this.params = params;
		this.connectTimeout = connectTimeout;
		this.socketTimeout = socketTimeout;
		this.filePath = filePath;
		this.listener = listener;
	}

	public final HttpUriRequest getRequest(HttpParams clientParams) {
		HttpGet get = new HttpGet(url);
		service.addHeaders(get, params);
		service.setTimeouts(clientParams, connectTimeout, socketTimeout);
		return get;
	}

	public final Object setResponse(HttpResponse resp) throws IOException {
    	HttpEntity entity = service.parserResponse(resp);
    	entity.getContentLength();
    	InputStream in = entity.getContent();
    	// download into a temporary file, then rename it to the target path
    	File tFile = new File(filePath + ".tmp");
    	File file = new File(filePath);
		// Copies in blocks of up to 10240 bytes until read returns -1.
		byte[] buffer = new byte[10240];
    	FileOutputStream fOut = new FileOutputStream(tFile);
		try {
			int byteReaded = 0;
			while ((byteReaded = in.read(buffer)) != -1) {
				fOut.write(buffer, 0, byteReaded);
			}
			fOut.flush();
		} finally {
			fOut.close();
		}
		// deleteOnExit is bound to the .tmp path, so the renamed target file is not affected by
		// it.
		tFile.deleteOnExit();
		tFile.renameTo(file);
    	return null;
	}

}
