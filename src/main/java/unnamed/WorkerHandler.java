/*
 * Runs on the background thread of WallpaperDownloadManager. Message 101 prepares an item: it
 * calls WallpaperLocalManager.addMyPaper, then either reuses the stored source data or queues one
 * subtask for the source file. It then sends the item to MainHandler as message 201, which starts
 * ResourceDownloadTask. Message 102 recovers progress for a restored item by rebuilding its
 * resource task list from stored source data, reading the group's percent into the item and
 * cancelling the group at once.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.local.WallpaperResourceData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.DownloadTaskManager;

import java.util.ArrayList;
import java.util.List;

final class WorkerHandler extends Handler {

    final WallpaperDownloadManager manager;

    WorkerHandler(WallpaperDownloadManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 101:
            if (msg.obj == null) {
                manager.logger.error("doDownload!! msg.obj==null.");
            } else {
                DownloadItem item = (DownloadItem)msg.obj;

                WallpaperLocalData localData = item.localData;
                
                WallpaperLocalManager.addMyPaper(localData.getId(), false);
                manager.notifyDownloadQueueStateChanged();
                WallpaperSourceManager sourceManager = WallpaperSourceManager.getInstance();
                WallpaperSourceData sourceData = sourceManager.getSourceData(localData.getId(), true);
                // Stored source data is reused when the id starts with "-" or its hash matches the
                // wallpaper. Otherwise a single subtask fetching the source file is
                // queued in dataList.
                if (sourceData != null && (localData.getId().startsWith("-")
                        || localData.getHash().equals(sourceData.getHash()))) {/* 资源相同 */
                    manager.logger.debug("wsd id=" + sourceData.getId() + ",item_id=" + localData.getId());
                    WallpaperLocalManager.saveSourceData(sourceData);
                    item.sourceData = sourceData;
                } else {
                    manager.logger.debug(
                            "send:id=" + localData.getId() + ",q_size=" +
                                    manager.downloadMap.size());
                    FileData sourceFile = new FileData();
                    sourceFile.setHash(localData.getHash());
                    // The source file task uses the wallpaper's short hash as its path and its
                    // full hash as the file hash.
                    sourceFile.setPath(localData.getShort_hash());
                    
                    final DownloadTaskData task = new DownloadTaskData();
                    task.setFileData(sourceFile);
                    task.setSubTask(true);
                    
                    // With dataList set, ResourceDownloadTask starts this one-task list directly
                    // and ignores sourceData for the item.
                    List taskList = new ArrayList(1);
                    taskList.add(task);
                    item.dataList = taskList;
                }
                final Message newMsg = new Message();
                // continue on the main thread
                newMsg.what = 201;
                newMsg.obj = item;
                // The item leaves the worker thread here; the queue-state notice and the task
                // start happen in MainHandler.
                manager.mainHandler.sendMessage(newMsg);
            }
            break;

        case 102:
            {
                DownloadItem item = (DownloadItem) msg.obj;

                // Items with no local data, no stored source data, no hash, or a hash that differs
                // from the stored source are skipped, and their percent stays as it was.
                if (item == null ||
                        item.localData == null) {
                    break;
                }

                String wallpaperId = item.localData.getId();
                String resourceHash = item.localData.getHash();

                WallpaperSourceManager sourceManager = WallpaperSourceManager.getInstance();
                WallpaperSourceData sourceData = sourceManager.getSourceData(wallpaperId, true);

                if (sourceData == null || resourceHash == null || ! resourceHash.equals(sourceData.getHash())) {
                    break;
                }
                List resourceList = sourceData.getResourceList();

                List taskList = new ArrayList();
                for (Object obj : resourceList) {
                    WallpaperResourceData resource = (WallpaperResourceData) obj;
                    WallpaperDownloadManager.addFileTask(resource.getThumbnail(), taskList);
                    WallpaperDownloadManager.addFileTask(resource.getImage(), taskList);
                }
                
                int percent;
                // The group is created only to read its percent and is cancelled right away. For
                // example, a read of 60 is stored, so DownloadItem.getProgress reports at least 60
                // afterwards.
                if (taskList.size() > 0) {
                    DownloadTaskGroup taskGroup = DownloadTaskManager.getManager().addTask(taskList);
                    percent = taskGroup.getPercent(true);
                    item.percent = percent;
                    taskGroup.cancel();
                    manager.logger.info("checkPercent:"+wallpaperId+",percent:"+percent);
                }
                break;
            }
        }
    }
}
