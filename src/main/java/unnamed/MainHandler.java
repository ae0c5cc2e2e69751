/*
 * Handles main-looper messages for WallpaperDownloadManager. Message 202 removes a finished or
 * cancelled wallpaper from the map and the queue and updates the current item. Message 201 comes
 * from WorkerHandler once the source data is resolved; it notifies the queue state and starts a
 * ResourceDownloadTask for the item.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

//=== inline handler classes ===
final class MainHandler extends Handler {

    final WallpaperDownloadManager manager;

    MainHandler(WallpaperDownloadManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 202: {
            // remove a finished or cancelled wallpaper
            String wallpaperId = (String) msg.obj;
            manager.logger.debug("remove id=" + wallpaperId + ",q_size=" + manager.downloadMap.size());
            // This is the one place shown where entries leave downloadMap; paused or errored items
            // stay in it until this message arrives.
            manager.downloadMap.remove(wallpaperId);
            manager.queue.remove(wallpaperId);
            // An empty queue clears the current display; otherwise the head is shown again only
            // when the removed id was the current one.
            if (manager.queue.isEmpty()) {
                manager.updateCurrent(null, 0, true);
            } else if (wallpaperId.equals(manager.currentId)) {
                String id = manager.currentId;
                manager.processQueue();
            }
            manager.notifyDownloadQueueStateChanged();
            break;
        }

        case 201: {
            // 更新壁纸的任务组
            DownloadItem item = (DownloadItem) msg.obj;
            manager.notifyDownloadQueueStateChanged();
            new ResourceDownloadTask(manager).execute(item);
            break;
        }
        }
    }
}
