/*
 * Tracks one image download group for the material details screen, keyed by taskKey in the
 * activity's downloadGroups map. A failure drops that entry. On finish, the listener checks that
 * both an adapter and a path are still pending under the group's id. If they are, it sends message
 * 1004 carrying that id to the UI handler after 100 ms, where MaterialDownloadHandler asks the
 * adapter to load the new image, and the entry is dropped.
 */
package unnamed;

import android.os.Message;

import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.connection.http.download.task.exception.TaskException;
import com.fenrovel.ui.activity.MaterialDetailsActivity;

public final class ImageDownloadListener implements ITaskListener {
    final MaterialDetailsActivity activity;
    final String taskKey;

    public ImageDownloadListener(MaterialDetailsActivity materialDetailsActivity, String str) {
        this.activity = materialDetailsActivity;
        this.taskKey = str;
    }

    @Override
    public final void onException(Object obj, TaskException taskException) {
        this.activity.downloadGroups.remove(this.taskKey);
    }

    @Override
    public final void onFinish(Object obj) {
        DownloadTaskGroup downloadTaskGroup = (DownloadTaskGroup) obj;
        if (this.activity.pendingAdapters.containsKey(downloadTaskGroup.getId()) && this.activity.pendingPaths.containsKey(downloadTaskGroup.getId())) {
            Message obtainMessage = this.activity.uiHandler.obtainMessage(1004, downloadTaskGroup.getId());
            this.activity.uiHandler.sendMessageDelayed(obtainMessage, 100);
            this.activity.downloadGroups.remove(this.taskKey);
        }
    }

    @Override
    public final void onRun(Object obj) {
    }

    @Override
    public final void onStart(Object obj) {
    }
}
