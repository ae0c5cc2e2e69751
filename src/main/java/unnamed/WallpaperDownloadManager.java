/*
 * Singleton that queues and runs full wallpaper downloads. download registers a DownloadItem in
 * downloadMap, appends its id to queue and posts message 101 to WorkerHandler on a background
 * HandlerThread. The worker resolves source data and passes the item to MainHandler on the main
 * looper, which starts ResourceDownloadTask. Start, pause, finish and error callbacks from
 * DownloadNotifier adjust queue, and the queue head is shown as the current item through
 * updateCurrent.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.DownloadTaskGroup.Priority;
import com.fenrovel.connection.statistics.UADataStatistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WallpaperDownloadManager extends DownloadNotifier {
    ILogger logger = LoggerFactory.getLogger(WallpaperDownloadManager.class);
    /**
     * Maps wallpaper id to DownloadItem. Items stay here while paused or idle, so their progress
     * and idle state last until message 202 removes them.
     */
    Map downloadMap = new ConcurrentHashMap();//下载map 用于存放下载项
    /**
     * Ids in download order; index 0 is the item reported as current by processQueue.
     */
    List queue = new ArrayList();//waiting id queue
    Handler mainHandler = new MainHandler(this, Looper.getMainLooper());
    private Handler workerHandler;
    /**
     * DownloadItem reads this field directly and passes it to its listener as the notifier.
     */
    static WallpaperDownloadManager instance = null;
    
    private WallpaperDownloadManager () {
        // Each construction starts a HandlerThread whose looper serves WorkerHandler; getInstance
        // builds only one instance while the field is set.
        HandlerThread thread = new HandlerThread("WallpaperResouceDownloadManager");
        thread.start();
        this.workerHandler = new WorkerHandler(this, thread.getLooper());
    }
    
    public static WallpaperDownloadManager getInstance() {
        if (instance == null) {
            instance = new WallpaperDownloadManager();
        }
        return instance;
    }

    /**
     * Shows the queue head as current with its progress, or clears the current display when the
     * queue is empty. A head id with no map entry leaves the display unchanged.
     */
    final void processQueue() {
        if (this.queue.isEmpty()) {
            this.updateCurrent(null, 0, true);
        } else {
            final String id = (String) this.queue.get(0);
            final DownloadItem item0 = (DownloadItem) this.downloadMap.get(id);
            if (item0 != null) {
                this.updateCurrent(item0.localData, item0.getProgress(), true);
            }
        }
    }

    /**
     * Adds a new download item to the queue, or reactivates the existing one.
     * 
     * @param localData local data
     */  
    public final void download(WallpaperLocalData localData, String iconName) {
        // Items are keyed by wallpaper id. A repeat request for the same id reuses the item and
        // only clears idle: it is not appended to queue again and no statistic is recorded.
        DownloadItem item = (DownloadItem)downloadMap.get(localData.getId());
        logger.debug("Thread:"+Thread.currentThread().getName()+",new download="+localData.getId()+" q_size="+downloadMap.size()+", has downloadTask="+item);                                
        
        if (item == null) {
            item = new DownloadItem(this, localData);
            downloadMap.put(localData.getId(), item);
            queue.add(localData.getId());
            updateCurrent(localData, 0, false);
            logger.debug("wallpaper_download_tag:" + iconName + ", id:"+localData.getId());
            if (iconName != null) {
                UADataStatistics.getInstance().append("wallpaper_download_tag",iconName, localData.getId());
            }
        } else {
            item.idle = false;
        }
        // New and reused items alike go to the worker as message 101, so the source data is
        // resolved again before every start.
        final Message msg = new Message();
        // start download on the worker thread
        msg.what = 101;
        msg.obj = item;
        workerHandler.sendMessage(msg);
        logger.debug("send msg:{},{}", 101, localData.getId());
    }
  
    /**
     * @param priority 新优先级
     */
    public final void setPriority(Priority priority) {
        // Only items that have a running task group are changed; idle items have no group to
        // update.
        for (Object o : downloadMap.entrySet()) {
            DownloadItem item = (DownloadItem) ((Map.Entry) o).getValue();
            DownloadTaskGroup taskGroup = item.taskGroup;
            if (taskGroup != null) {
                taskGroup.setPriority(priority);
            }
        }
    }

    /**
     * Adds a DownloadTaskData for fileData unless it is null or has an empty path. For example, a
     * resource with a thumbnail path and a null image adds one task.
     */
    static void addFileTask(FileData fileData, List dataList) {
        if (fileData != null) {
            if (! StringUtils.isEmpty(fileData.getPath())) {
                DownloadTaskData download = new DownloadTaskData();
                download.setFileData(fileData);
                dataList.add(download);
            }
        }
    }

    // ==== 对外接口 ====

    public final boolean cancelTask(String id) {
        // Cancels any running group, then requests removal through message 202 even for an unknown
        // id; the result is always true.
        DownloadItem item = (DownloadItem) this.downloadMap.get(id);
        if (item != null && item.taskGroup != null) {
            item.taskGroup.cancel();
            item.taskGroup = null;
        }
        handleFinish(id);
        return true;
    }

    /**
     * Counts every item not marked idle, including items waiting in queue that have not started
     * yet.
     */
    public final int countPending() {
        int result = 0;
        for (Object o : this.downloadMap.entrySet()) {
            DownloadItem pending = (DownloadItem) ((Map.Entry) o).getValue();
            if (!pending.idle) {
                result++;
            }
        }
        return result;
    }

    /**
     * False for an unknown id, as in isDownloading below.
     */
    public final boolean isIdle(String id) {
        DownloadItem item = (DownloadItem) this.downloadMap.get(id);
        return item != null ? item.idle : false;
    }

    // 使用本地缓存的數據列表恢復現場
    public final void restoreLocalWallpapers() {
        // Creates idle items for favourites whose files are missing, without adding them to queue.
        // Each item, new or existing, is posted as message 102 so the worker can recover its saved
        // percent.
        List wallpapers = WallpaperLocalManager.getFavoriteMissingList();
        if (wallpapers != null) {
            for (Object wallpaper1 : wallpapers) {
                WallpaperLocalData wallpaper = (WallpaperLocalData) wallpaper1;
                DownloadItem item = (DownloadItem) this.downloadMap.get(wallpaper.getId());
                if (item == null) {
                    item = new DownloadItem(this, wallpaper);
                    item.idle = true;
                    this.downloadMap.put(wallpaper.getId(), item);
                }
                final Message msg = new Message();
                // recover the saved progress on the worker thread
                msg.what = 102;
                msg.obj = item;
                this.workerHandler.sendMessage(msg);
            }
        }
    }

    public final boolean isDownloading(String id) {
        DownloadItem item = (DownloadItem) this.downloadMap.get(id);
        return item != null ? ! item.idle : false;
    }

    public final int getProgress(String id) {
        DownloadItem item = (DownloadItem) this.downloadMap.get(id);
        return item == null ? -1 : item.getProgress();
    }

    /**
     * The listener's percent is saved before cancelling so getProgress still reports it after the
     * pause. The item stays in downloadMap as idle with no group. For an unknown id, a bare
     * WallpaperLocalData holding only the id is built so notifyPause still gets data.
     */
    public final void stopDownload(String id) {
        WallpaperLocalData localData;
        DownloadItem item = (DownloadItem) this.downloadMap.get(id);
        if (item != null) {
            localData = item.localData;
            if (item.taskGroup != null) {
                if (item.listener != null) {
                    item.percent = item.listener.getPercent();
                }
                item.taskGroup.cancel();
            }

            item.idle = true;
            item.taskGroup = null;
        } else {
            localData = new WallpaperLocalData();
            localData.setId(id);
        }

        notifyPause(localData);
        // The current display moves to the new head only when the id was actually in queue.
        if (this.queue.remove(id)) {
            processQueue();
        }
    }

    @Override
    public final void handleFinish(String id) {
        // Removal is posted, not done here, so it runs on the main looper after messages already
        // waiting there, such as a 201 for the same item.
        logger.debug("req remove:wallpaperId=" + id + ",q_size=" + downloadMap.size());
        final Message msg = new Message();
        // remove the wallpaper on the main thread
        msg.what = 202;
        msg.obj = id;
        mainHandler.sendMessage(msg);
    }

    @Override
    public final void handleStart(String id) {
        // A start adds the id to queue once. processQueue runs only when the id becomes the only
        // entry, so later starts do not replace the current item.
        if (! queue.contains(id)) {
            queue.add(id);
            if (queue.size() == 1) {
                processQueue();
            }
        }
    }
    
    @Override
    public final void handlePause(String id) {
        // Like the queue step of stopDownload, but leaves the item's progress, idle flag and task
        // group untouched.
        if (queue.remove(id)) {
            processQueue();
        }
    }

    @Override
    public final void handleError(String id) {
        // An error is handled as a pause: progress is saved and the item stays in the map as idle,
        // not removed.
        stopDownload(id);
    }
}
