package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;

/**
 * Receives events only for the task whose id equals DownloadNotifier.currentId. A null flag means
 * no task is current.
 */
public interface TopTaskListener{

    /**
     * Current task has changed.
     * @param flag The task flag if current task changed to undefined, this value will be null.
     */
    void onCurrentChanged(WallpaperLocalData localData, String flag, int percent);
    void onTopStart(String flag);
    void onTopFinish(String flag);
    void onTopRun(String flag, int percent);
    void onTopError(String flag);

}
