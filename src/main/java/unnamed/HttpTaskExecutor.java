package unnamed;

import com.fenrovel.connection.http.task.FenrovelHttpTask;

import java.io.IOException;

/**
 * a http task executor.
 * 
 *  
 */
public interface HttpTaskExecutor {
	boolean enqueue(FenrovelHttpTask task);
	Object execute(FenrovelHttpTask task) throws IOException;
}
