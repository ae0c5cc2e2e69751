/*
 * Turns download task events into messages for PhotoEditActivity's handler. It posts 102 on start,
 * 103 with the group's percent in arg1 on each run callback, and 101 on finish. onException posts
 * nothing, so the handler never hears about a failure.
 */
package unnamed;

import android.os.Message;

import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.connection.http.download.task.exception.TaskException;
import com.fenrovel.ui.activity.PhotoEditActivity;

public final class DownloadListener implements ITaskListener {
	final PhotoEditActivity activity;

	public DownloadListener(PhotoEditActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onException(Object source, TaskException e) {
	}

	@Override
    public final void onFinish(Object source) {
		activity.handler.sendEmptyMessage(101);
	}

	@Override
    public final void onRun(Object source) {
		// The source must be a DownloadTaskGroup, or this cast throws ClassCastException.
		DownloadTaskGroup group = (DownloadTaskGroup) source;
		Message handlerMsg = new Message();
		handlerMsg.what = 103;
		handlerMsg.arg1 = group.getPercent();
		activity.handler.sendMessage(handlerMsg);
	}

	@Override
    public final void onStart(Object source) {
		activity.handler.sendEmptyMessage(102);
	}
}
