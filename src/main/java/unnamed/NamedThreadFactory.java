/*
 * Thread factory that gives each new thread the name held in the stored pool parameters. All
 * threads it creates share that name, which is read from the parameters on every newThread call.
 */
package unnamed;

import com.fenrovel.common.utils.concurrent.ThreadPoolParameters;
import com.fenrovel.common.utils.concurrent.ThreadPoolTaskExecutor;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
	final ThreadPoolTaskExecutor executor;
	final ThreadPoolParameters parameters;

	public NamedThreadFactory(ThreadPoolTaskExecutor executorObj, ThreadPoolParameters paramObj) {
		this.executor = executorObj;
		this.parameters = paramObj;
	}

	public final Thread newThread(Runnable runnableObj) {
		return new Thread(runnableObj, this.parameters.getName());
	}
}
