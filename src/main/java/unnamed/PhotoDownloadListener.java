/*
 * Relays download task events to the photo editor's handler. Start sends 102, each run step sends
 * 103 with the group's percent in arg1, and finish sends 101. PhotoEditorHandler turns these into
 * the loading layout, the progress text and the image load. Exceptions are handled here instead,
 * by posting a runnable to that same handler.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.connection.http.download.task.exception.TaskException;
import com.fenrovel.ui.PhotoEditorInnerView;

/**
 * 文件下载监听
 */
public final class PhotoDownloadListener implements ITaskListener {
    public PhotoDownloadListener(PhotoEditorInnerView photoEditorInnerView) {
        this.view = photoEditorInnerView;
    }

    /**
     * Exceptions leave the loading state without loading the style image.
     */
    @Override
    public final void onException(Object obj, TaskException taskException) {
        // Posted to the handler so the visibility changes run on the handler's looper. The loading
        // layout is hidden and both images are shown again, without loading the mode image that
        // message 101 would load.
        this.view.handler.post(new Runnable() {
            public void run() {
                view.loadingLayout.setVisibility(View.GONE);
                view.styleImageView.setVisibility(View.VISIBLE);
                view.touchImageView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public final void onFinish(Object obj) {
        this.view.handler.sendEmptyMessage(101);
    }

    @Override
    public final void onRun(Object obj) {
        // The callback's object is cast to DownloadTaskGroup, and its percent becomes arg1 so that
        // PhotoEditorHandler can print it.
        DownloadTaskGroup downloadTaskGroup = (DownloadTaskGroup) obj;
        Message obtain = new Message();
        obtain.what = 103;
        obtain.arg1 = downloadTaskGroup.getPercent();
        this.view.handler.sendMessage(obtain);
    }

    @Override
    public final void onStart(Object obj) {
        this.view.handler.sendEmptyMessage(102);
    }

    private final PhotoEditorInnerView view;

}
