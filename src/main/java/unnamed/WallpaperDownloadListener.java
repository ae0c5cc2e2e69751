/*
 * Forwards download events for one wallpaper to an optional outer ITaskListener, logging start and
 * progress under taskName through the owner's logger. On finish it first records the wallpaper's
 * source data from its short hash and hash, and it forwards onFinish only if that succeeds. A
 * failure is reported to the outer listener as a fileError exception instead. Every callback casts
 * the task to DownloadTaskGroup.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.WallpaperToFileDatasParser;
import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.fenrovel.connection.http.download.task.exception.TaskException;

final class WallpaperDownloadListener implements ITaskListener {
    final WallpaperSourceManager owner;
    final ITaskListener listener;
    final WallpaperLocalData localData;
    final String taskName;

    WallpaperDownloadListener(WallpaperSourceManager owner, ITaskListener listener, WallpaperLocalData localData, String taskName) {
        this.owner = owner;
        this.listener = listener;
        this.localData = localData;
        this.taskName = taskName;
    }

    /**
     * Logs first, then forwards only when an outer listener was given, so a null listener is
     * allowed.
     */
    private void notifyException(DownloadTaskGroup group, TaskException exception) {
        this.owner.logger.error("", exception);
        if(this.listener != null) {
            this.listener.onException(group, exception);
        }

    }

    @Override
    public final void onException(Object task, TaskException exception) {
        this.notifyException((DownloadTaskGroup)task, exception);
    }

    @Override
    public final void onFinish(Object task) {
        DownloadTaskGroup group = (DownloadTaskGroup)task;

        try {
            // Saving comes before forwarding, so the outer listener sees finish only after the
            // source data is stored; if either step throws, it gets onException instead.
            WallpaperToFileDatasParser.saveWallpaperSourceData(this.localData.getShort_hash(), this.localData.getHash());
            if(this.listener != null) {
                this.listener.onFinish(group);
            }

        } catch (Exception e) {
            this.owner.logger.error("", e);
            this.notifyException(group, new TaskException(TaskError.fileError));
        }
    }

    @Override
    public final void onRun(Object task) {
        DownloadTaskGroup group = (DownloadTaskGroup)task;
        this.owner.logger.info("{} percent:{}", this.taskName, Integer.valueOf(group.getPercent()));
        if(this.listener != null) {
            this.listener.onRun(group);
        }

    }

    @Override
    public final void onStart(Object task) {
        DownloadTaskGroup group = (DownloadTaskGroup)task;
        this.owner.logger.info("{} start", this.taskName);
        if(this.listener != null) {
            this.listener.onStart(group);
        }

    }
}
