/*
 * Holds the download state of one wallpaper for WallpaperDownloadManager: its local data, the
 * resolved source data or file task list, the running task group and listener, an idle flag and
 * the last known percent. startDownload expects dataList to be filled first. It submits that list
 * to DownloadTaskManager and attaches a listener that reports back to the manager.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.DownloadTaskGroup.Type;
import com.fenrovel.connection.http.download.DownloadTaskManager;
import com.fenrovel.ui.download.SelrorixDownloadTaskListener;

import java.util.List;

final class DownloadItem {
    final WallpaperDownloadManager manager;
    SelrorixDownloadTaskListener listener;
    WallpaperLocalData localData;
    WallpaperSourceData sourceData;
    List dataList;
    /**
     * True while paused, or when restored without being started; countPending, isIdle and
     * isDownloading read it.
     */
    boolean idle;
    int percent = 0;
    DownloadTaskGroup taskGroup = null;

    public DownloadItem(WallpaperDownloadManager manager, WallpaperLocalData localData) {
        super();
        this.manager = manager;
        this.taskGroup = null;
        this.listener = null;
        this.idle = false;
        this.percent = 0;
        this.localData = localData;

    }

    /**
     * Returns the larger of the listener's percent and the stored percent, then stores it, so this
     * method never reports less than the stored value. For example, a stored 40 and a listener
     * reporting 5 give 40.
     */
    public final int getProgress() {
        int result = 0;
        if (listener != null) {
            result = this.listener.getPercent();
        }
        if (result < this.percent) {
            result = this.percent;
        }
        this.percent = result;
        return result;
    }

	public void startDownload() {
		taskGroup = DownloadTaskManager.getManager().addTask(dataList);
		taskGroup.setType(Type.wallpaper);
		taskGroup.setId(localData.getId());
		// An existing listener is reused and rebound to the current local data and the manager
		// singleton, so a resumed item keeps the same listener object.
		if (listener == null) {
			listener = new SelrorixDownloadTaskListener(localData,
					WallpaperDownloadManager.instance);
		} else {
			listener.setLocalData(localData);;
			listener.setNotifier(WallpaperDownloadManager.instance);;
		}
		taskGroup.create(listener);
		taskGroup.start();
		this.idle = false;
	}
}
