/*
 * Receives every start, progress percent, error and finish that DownloadNotifier reports, for all
 * tasks, not only the current one.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.connection.http.download.task.exception.TaskError;

public interface DownloadNotifierListener {
    void onStart(WallpaperLocalData data);

    void onError(WallpaperLocalData data, TaskError error);

    void onFinish(WallpaperLocalData data);

    void onRun(WallpaperLocalData data, int percent);
}
