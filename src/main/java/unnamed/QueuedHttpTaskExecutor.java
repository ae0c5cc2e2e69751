package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.task.FenrovelHttpTask;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * get/post method executor.
 * 
 * 
 */
public class QueuedHttpTaskExecutor implements HttpTaskExecutor, Runnable {
	private static final ILogger log = LoggerFactory.getLogger(QueuedHttpTaskExecutor.class);
	private Thread thread = new Thread(this);
	private AtomicBoolean running = new AtomicBoolean(false);
	/**
	 * Holds at most 100 tasks; enqueue returns false when the queue is full.
	 */
	private final BlockingQueue taskQueue = new ArrayBlockingQueue(100);

	public final boolean enqueue(FenrovelHttpTask task) {
		// The compare-and-set lets only one caller start the worker. running is cleared when the
		// worker exits after 30 seconds with no task.
		final boolean offered = taskQueue.offer(task);
		if (running.compareAndSet(false, true))
			startWorker();
		return offered;
	}

	public final Object execute(FenrovelHttpTask task) throws IOException {
		// A new client per call keeps the proxy and timeouts separate for each task.
		HttpClient httpClient = new DefaultHttpClient();
		final HttpParams clientParams = httpClient.getParams();
		ProxyConfigurer.configureProxy(clientParams);
		return task.setResponse(httpClient.execute(task.getRequest(clientParams)));
	}

	public void run() {
		int errorTimes = 0;
		try {
			while (true) {
				try {
					// After an error, each following poll waits 500 ms first.
					if (errorTimes > 0)
						Thread.sleep(500);
					final FenrovelHttpTask task = (FenrovelHttpTask) taskQueue.poll(30, TimeUnit.SECONDS);
					if (task == null) {
						// long time no task to run
						errorTimes = -1;
						break;
					}
					execute(task);
					if (errorTimes > 0)
						errorTimes = 0;
				} catch (Throwable e) {
					errorTimes ++;
					log.error("", e);
				}
			}
		} finally {
			running.set(false);
			if (!taskQueue.isEmpty() && running.compareAndSet(false, true))
				startWorker();
		}
	}

	private void startWorker() {
		thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
	}
}
