package unnamed;

import com.fenrovel.connection.http.download.task.exception.TaskError;

/**
 * Untyped callbacks. DownloadNotifier casts each argument to WallpaperLocalData.
 */
public interface DownloadNotifierCallback {

    /** Task has been downloaded error.*/
    void onError(Object localData, TaskError error);

    /** Task has been run.*/
    void onRun(Object localData, int percent);

    /** task finish.*/
    void onFinish(Object localData);

    /** run start...*/
    void onStart(Object localData);


}
