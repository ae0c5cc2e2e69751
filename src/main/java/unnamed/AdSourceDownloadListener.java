/*
 * Listens to the ad source download task and acts only on how it ends. Each outcome posts a
 * Runnable to the adapter's handler, so the dialog and activity work happens on that handler's
 * thread: a failure posts DownloadFailRunnable and a finish posts AdLaunchRunnable.
 */
package unnamed;

import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.connection.http.download.task.exception.TaskException;
import com.fenrovel.ui.WallpaperAdapter;

public final class AdSourceDownloadListener implements ITaskListener {
    final WallpaperAdapter adapter;
    final String softwareId;

    public AdSourceDownloadListener(WallpaperAdapter wallpaperAdapter, String str) {
        this.adapter = wallpaperAdapter;
        this.softwareId = str;
    }

    public final void onException(Object task, TaskException exception) {
        this.adapter.handler.post(new DownloadFailRunnable(this));
    }

    public final void onFinish(Object task) {
        this.adapter.handler.post(new AdLaunchRunnable(this));
    }

    /**
     * Start and run callbacks do nothing, so the loading dialog stays up until finish or failure.
     */
    public final void onRun(Object task) {
    }

    public final void onStart(Object task) {
    }
}
