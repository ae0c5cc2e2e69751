/*
 * Builds a table, indexed by TaskError.Option ordinal, that gives ignore 1, retry 2 and cancel 3
 * and leaves other options at 0. Retry is 4 in ApnOptionSwitchMaps, so the two option tables are
 * not interchangeable.
 */
package unnamed;

import com.fenrovel.connection.http.download.task.exception.TaskError;

/** TaskError 和option的对应map */
public final class TaskErrorOptionSwitchMap {

	static final int[] $SwitchMap$com$fenrovel$connection$http$download$task$exception$TaskError$Option = new int[TaskError.Option.values().length];

	static {
		try {
			$SwitchMap$com$fenrovel$connection$http$download$task$exception$TaskError$Option[TaskError.Option.ignore.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$fenrovel$connection$http$download$task$exception$TaskError$Option[TaskError.Option.retry.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$fenrovel$connection$http$download$task$exception$TaskError$Option[TaskError.Option.cancel.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}

}
