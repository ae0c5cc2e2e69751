/*
 * Downloads one byte range of a file over HTTP into a temporary file, trying again on other
 * servers when an attempt fails. run() loads the server base URLs into a static array that every
 * instance shares, then calls downloadSegment() in a loop until it succeeds, hits a non-retry
 * error, or uses up its attempts. downloadSegment() builds the URL, sends a GET with a Range
 * header unless start and end are both zero, and writes two int header values and then the body to
 * the task's temp path. Progress, length and completion go back through the SegmentTask, which is
 * also polled for interruption between reads.
 */
package unnamed;

import com.fenrovel.common.utils.ThreadMonitor;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.http.download.DownloadTask;
import com.fenrovel.connection.http.download.SegmentTask;
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.fenrovel.connection.http.download.task.exception.TaskException;
import com.fenrovel.xml.document.DocumentProvider;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class SegmentDownloader implements Runnable {
	private static final ILogger logger = LoggerFactory.getLogger(SegmentDownloader.class);

	/**
	 * Static, so each run() call replaces the list for every instance, and a later load can change
	 * which server urlIndex points at.
	 */
	private static String[] baseUrls = null;
	private int urlIndex = 0;
	private int retryCount = 0;
	/**
	 * Set in run() to the server count plus one. With 3 servers the limit is 4, and attempts go to
	 * index 0, 0, 1, then 2.
	 */
	private int maxRetries = 0;
	private HttpClient httpClient;
	private SegmentTask task;

	public SegmentDownloader(HttpParams httpParams, SegmentTask task) {
		this.httpClient = new DefaultHttpClient(httpParams);
		this.task = task;
	}

	private boolean downloadSegment() throws TaskException {
		// An empty path or URL is rejected with taskCancel before any request is made.
		if (StringUtils.isEmpty(this.task.getPath()) || StringUtils.isEmpty(this.task.getURL())) {
			throw new TaskException(TaskError.taskCancel);
		}
		String url = null;
		if (this.task.getURL().startsWith("http://")) {
			url = this.task.getURL();
		} else if (this.task.getURL().startsWith("./")) {
			url = (baseUrls[this.urlIndex] + this.task.getURL().substring("./".length()));
		} else {
			url = (baseUrls[this.urlIndex] + this.task.getURL());
		}

		HttpGet get = new HttpGet(url);
		InputStream in = null;
		FileOutputStream os = null;

		long start = this.task.getStart();
		long end = this.task.getEnd();
		try {
			// Range bounds are inclusive, so start 0 and end 1023 asks for 1024 bytes. Start and
			// end both zero marks a probe request with no range.
			if ((start != end) || (start != 0L)) {
				get.addHeader("Range", "bytes=" + start + "-" + end);
			}

			logger.info("[{}] [start {} downloading] [{}] [{}-->{}]", new Object[] { Thread.currentThread().getName(),
					this.task.getTempPath(), url, Long.valueOf(start), Long.valueOf(end) });

			// Checking here means a cancelled task never opens a connection.
			if (this.task.isInterrupt()) {
				throw new TaskException(TaskError.taskCancel);
			}
			HttpResponse response = this.httpClient.execute(get);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// Any 2xx code is accepted, including 206 for partial content.
			if ((statusCode < 200) || (statusCode >= 300)) {
				logger.error("http 通讯CODE错误,code为 : {},url:{}", Integer.valueOf(statusCode), url);
				throw new TaskException(TaskError.connectionError);
			}
			int length = 0;
			try {
				// A missing or malformed header is only logged and leaves length at 0.
				length = Integer.parseInt(response.getFirstHeader("Content-length").getValue());
			} catch (Exception e1) {
				logger.error("Content-length error", e1);
			}

			if ((this.task.getStart() == this.task.getEnd()) && (this.task.getStart() == 0L)) {
				this.task.setContentLength(length);
			}
			in = response.getEntity().getContent();

			File target = new File(this.task.getTempPath());
			int flag = 0;
			// retry creating the parent folder a few times before giving up
			if (!target.getParentFile().exists()) {
				// Up to four mkdirs attempts with three one-second sleeps. If all fail, the
				// FileOutputStream below throws FileNotFoundException, which becomes fileWarn.
				while (!target.getParentFile().mkdirs()) {
					try {
						if (flag++ >= 3) {
							break;
						}
						Thread.sleep(1000L);
					} catch (InterruptedException ignored) {
					}
				}

			}

			os = new FileOutputStream(target.getAbsoluteFile());

			boolean isContinue = true;
			// For a probe, a body no larger than the minimum segment size makes the task single,
			// and the body is downloaded here. Otherwise the task finishes with no body written.
			if ((start == end) && (start == 0L)) {
				if (length <= DownloadTask.getMinSegmentSize()) {
					this.task.setSingleTask();
				}
				if (!this.task.isSingleTask()) {
					isContinue = false;
					this.task.finish();
				}
			}

			int index = 0;
			if (isContinue) {
				byte[] buffer = new byte[10240];
				DataOutputStream dos = new DataOutputStream(os);
				// header: total content length, then the length of this response
				dos.writeInt((int) this.task.getContentLength());
				dos.writeInt(length);
				int count = 0;
				while ((count = in.read(buffer, 0, buffer.length)) > 0) {
					if (this.task.isInterrupt()) {
						throw new TaskException(TaskError.taskCancel);
					}
					os.write(buffer, 0, count);
					index += count;
					// Receives the running byte total, not the size of this chunk.
					this.task.setFinished(index);
				}

				if (this.task.isSingleTask()) {
					// The end is set to the last byte offset, so a 5000-byte body gives end 4999.
					this.task.setEnd(index - 1);
				}
				// A short or long body compared with the task's expected length is treated as
				// fileError.
				if (index != this.task.getLength()) {
					throw new TaskException(TaskError.fileError);
				}

			}

			try {
				os.close();
				if (index == this.task.getLength() && !this.task.isInterrupt()) {
					this.task.finish();
				}
			} catch (IOException e) {
				logger.error("", e);
			}
			return true;
		} catch (TaskException e) {
			throw e;
		} catch (ClientProtocolException e) {
			throw new TaskException(TaskError.connectionError);
		} catch (FileNotFoundException e) {
			throw new TaskException(TaskError.fileWarn);
		} catch (IllegalStateException e) {
			throw new TaskException(TaskError.connectionError);
		} catch (UnknownHostException e) {
			throw new TaskException(TaskError.connectionError);
		} catch (ConnectTimeoutException e) {
			throw new TaskException(TaskError.connectionError);
		} catch (IOException e) {
			logger.error("" + this.task, e);
			throw new TaskException(TaskError.connectionError);
		} catch (Exception e) {
			logger.error("" + this.task, e);
			throw new TaskException(TaskError.taskCancel);
		} finally {
			// Frees the connection without reading the rest of the body, which closing the stream
			// would do first.
			get.abort();
			// This close covers the paths that exit before the close in the try block.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					logger.error("", e);
				}
			}
		}
	}

	@Override
	public void run() {
		baseUrls = ServerAddressProvider.getInstance(AddressType.download, DocumentProvider.getProvider().getUserId())
				.getServers();
		this.maxRetries = (baseUrls.length + 1);
		while (this.retryCount < this.maxRetries) {
			try {
				// start() and ThreadMonitor.enter() are paired with quit() and stop() in the
				// finally block on every attempt.
				this.task.start();
				ThreadMonitor.enter();
				downloadSegment();
				break;
			} catch (TaskException e) {
				// Only errors with the retry option loop again. Any other TaskException is passed
				// to the task and ends the loop.
				if (e.getError().getOption() == TaskError.Option.retry) {
					this.retryCount += 1;
					// When the limit is reached, the last error is wrapped as taskCancel and the
					// loop ends because of the while condition.
					if (this.retryCount >= this.maxRetries) {
						this.task.exception(new TaskException(TaskError.taskCancel, e));
					} else if (this.retryCount > 1) {
						// switch to the next server, reloading the list once all were tried
						this.urlIndex += 1;
						if (this.urlIndex >= baseUrls.length) {
							this.urlIndex = 0;
							baseUrls = ServerAddressProvider.getInstance(AddressType.download,
									DocumentProvider.getProvider().getUserId()).getServers();
						}
					}
					logger.error("", e);
				} else {
					this.task.exception(e);
					break;
				}
			} catch (Exception e) {
				// Any unexpected exception ends the loop at once with no retry.
				this.task.exception(new TaskException(TaskError.taskCancel));
				logger.error("", e);
				break;
			} finally {
				ThreadMonitor.quit();
				this.task.stop();
			}
		}
		// The client's connections are released once, after all attempts.
		this.httpClient.getConnectionManager().shutdown();
	}

}
