/*
 * Fans download task events out to listeners. onStart, onRun, onError and onFinish cast the task
 * object and call the matching notify method, which runs the subclass hook where one exists. It
 * tells the single TopTaskListener when the task id equals currentId and tells every registered
 * DownloadNotifierListener. updateCurrent chooses the current task, and
 * notifyDownloadQueueStateChanged pushes a database count to the DownloadCountListener set.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.database.DatabaseHelper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class DownloadNotifier implements DownloadNotifierCallback  {

	/**
	 * Both are raw HashSets, so each listener is held once and notified in no defined order. A
	 * listener that adds or removes a listener inside a callback makes the notify loop's iterator
	 * throw ConcurrentModificationException.
	 */
	private Set downloadListeners;
	private Set countListeners;

	public TopTaskListener topListener;
	protected ILogger logger = LoggerFactory.getLogger(getClass());
	/**
	 * The id of the task reported to the top listener.
	 */
	public String currentId = null;


	/**
	 * On first adoption the id is taken silently, without calling the top listener. Example with
	 * currentId "a": updateCurrent(data "b", 40, false) changes nothing, while checkStartable true
	 * with a top listener sets currentId "b" and calls onCurrentChanged(data, "b", 40).
	 */
	public final void updateCurrent(WallpaperLocalData localData, int percent, boolean checkStartable) {
		if (StringUtils.isEmpty(currentId)) {
			// If current is not exist. Set current to this.
			if (localData != null) {
				currentId = localData.getId();
			}
		} else if (checkStartable && topListener != null) {
			// Switch current to this task, or to undefined if local data is null.
			if (localData == null) {
				currentId = null;
			} else {
				currentId = localData.getId();
			}
			topListener.onCurrentChanged(localData, currentId, percent);
		} else if (localData != null && currentId.equals(localData.getId())) {
			// only update current information.
			// if local data is not current task and check startable is false, do nothing.
			if (topListener != null) {
				topListener.onCurrentChanged(localData, currentId, percent);
			}
		}
	}


    public abstract void handleError(String flag);

    /**
     * Called when a task starts, before the listeners are notified.
     */
    public abstract void handleStart(String id);

	/**
	 * Called when a task pauses.
	 */
    public abstract void handlePause(String id);

    /**
     * Called when a task finishes.
     */
    public abstract void handleFinish(String id);


	public final void notifyPause(WallpaperLocalData localData) {
		this.logger.debug("notifyPause:" + localData.getId());
		 handlePause(localData.getId());
	}

	public final void notifyFinish(WallpaperLocalData localData) {
		String id = localData.getId();
		this.logger.debug("notifyFinish:" + id);

		// Statistics are appended for every task type except "resource_packet", before any
		// listener runs.
		if (!"resource_packet".equals(localData.getType())) {
			UADataStatistics.getInstance().append("step_wallpaper",
					"java_download_end", "");
		}
		if (id.equals(currentId) && topListener != null) {
			topListener.onTopFinish(currentId);
		}

		// The id is marked existing and added to WallpaperSourceManager before handleFinish runs.
		// Plain listeners hear last, after unzipWallpaperData has returned for a "resource_packet"
		// task.
		WallpaperLocalManager.markExisting(id);
		WallpaperSourceManager.getInstance().addDownload(id);
		handleFinish(id);
		if ("resource_packet".equals(localData.getType())) {
			WallpaperSourceData wallpaperSourceData = WallpaperSourceManager.getInstance()
					.getSourceData(id, false);
			WallpaperFileManager.getInstance().unzipWallpaperData(wallpaperSourceData);
		}
		for (Iterator i = downloadListeners.iterator(); i.hasNext(); ((DownloadNotifierListener) i.next())
				.onFinish(localData))
			;
	}

	/**
	 * notify run message. If current task is self, notify top listener. <br/>
	 * All other listener will always notified.
	 * @param localData the task data.
	 * @param percent The task finish percent.
	 */
    protected final void notifyRun(WallpaperLocalData localData, int percent) {
    	String id = localData.getId();
		logger.debug("notifyRun:" + id+",percent="+percent);
		// Here plain listeners get progress before the top listener, the reverse of the order in
		// notifyStart and notifyFinish.
		for (Iterator i = downloadListeners.iterator(); i.hasNext(); ((DownloadNotifierListener) i.next())
				.onRun(localData, percent))
			;

		if (id.equals(currentId) && topListener != null) {
			topListener.onTopRun(currentId, percent);
		}
	}

    protected final void notifyError(WallpaperLocalData localData, TaskError taskError) {
    	String id = localData.getId();
		logger.debug("notifyError:" + id);

		// handleError runs before any listener is told.
		handleError(id);

		for (Iterator i = downloadListeners.iterator(); i.hasNext(); ((DownloadNotifierListener) i.next())
				.onError(localData, taskError))
			;

		if (id.equals(currentId) && topListener != null) {
			topListener.onTopError(currentId);
		}
	}


    @Override
    public final void onRun(Object e, int percent) {
        // Each callback casts its Object to WallpaperLocalData, so another type throws
        // ClassCastException, and null data fails at getId in the notify method.
        notifyRun((WallpaperLocalData)e, percent);
    }

    @Override
    public final void onError(Object e, TaskError taskError) {
    	notifyError((WallpaperLocalData)e, taskError);

    }

    @Override
    public final void onFinish(Object e) {
        notifyFinish((WallpaperLocalData) e);
    }

    @Override
    public final void onStart(Object e){
        notifyStart((WallpaperLocalData) e);
    }



    /**
     * Clears only when given the same instance, so a stale listener cannot remove one registered
     * after it.
     */
    public final void removeTopListener(TopTaskListener listener) {
        if(this.topListener==listener){
            this.topListener=null;
        }
    }


    public DownloadNotifier() {
        // A capacity of 3 only sizes the sets initially; they grow as listeners are added.
        downloadListeners = new HashSet(3);
        countListeners = new HashSet(3);
    }



    private final void notifyStart(WallpaperLocalData localData) {
    	String id = localData.getId();
        logger.debug("notifyStart:" + id);
        handleStart(id);

        // Notify top listener
        if (id.equals(currentId) && topListener != null) {
            topListener.onTopStart(currentId);
        }

        // notify all other listeners.
        for (Iterator i = downloadListeners.iterator(); i.hasNext(); ((DownloadNotifierListener) i.next())
                .onStart(localData))
            ;
    }

    public final void addDownloadListener(DownloadNotifierListener listener) {
        downloadListeners.add(listener);
    }

    public final void removeDownloadListener(DownloadNotifierListener listener) {
        downloadListeners.remove(listener);
    }

    public final void addCountListener(DownloadCountListener listener) {
        countListeners.add(listener);
    }

    public final void removeCountListener(DownloadCountListener listener) {
        countListeners.remove(listener);
    }

    public final void notifyDownloadQueueStateChanged() {
        // The count sent is countFavoriteUnread from the wallpaper database, queried afresh on the
        // caller's thread at each call.
        int count=DatabaseHelper.getInstance().getWallpaperDatabase().countFavoriteUnread();
        logger.debug("notifyDownloadQueueStateChanged count:{}", count);

        for (Iterator i = countListeners.iterator(); i.hasNext(); ((DownloadCountListener) i.next())
                .onDownloadCountChanged(count))
            ;
    }
}
