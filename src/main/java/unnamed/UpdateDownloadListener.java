/*
 * Maps download events onto an UpdateUi progress scale and counts down a latch when the download
 * ends either way, so a waiting thread can go on. Start reports 15, running reports 10 plus three
 * quarters of the group percent, and finish reports 90. An exception counts down the latch without
 * reporting any progress.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.connection.http.download.task.exception.TaskException;

import java.util.concurrent.CountDownLatch;

public class UpdateDownloadListener implements ITaskListener {
    final private UpdateUi updateUi;
    final private CountDownLatch downloadLatch;

    public UpdateDownloadListener(CountDownLatch downloadLatch, UpdateUi updateUi) {
        this.downloadLatch = downloadLatch;
        this.updateUi = updateUi;
    }

    private ILogger logger = LoggerFactory.getLogger(UpdateDownloadListener.class);

    @Override
    public void onException(Object arg0, TaskException arg1) {
        this.logger.warn("download error", arg1);
        this.downloadLatch.countDown();
    }

    @Override
    public void onFinish(Object arg0) {
        this.logger.info("download finish");
        // The latch is released before the final progress call, so a waiting thread may continue
        // before 90 is reported.
        this.downloadLatch.countDown();
        this.updateUi.onProgress(90);
    }

    @Override
    public void onRun(Object arg0) {
        // The task object is assumed to be a DownloadTaskGroup.
        DownloadTaskGroup taskGroup = (DownloadTaskGroup) arg0;
        int percent = taskGroup.getPercent();
        this.logger.info("download percent" + percent);
        // For example, 40 percent gives 30 + 10 = 40, and 100 percent gives 85, which stays below
        // the 90 sent on finish. Values under 7 percent fall below the 15 sent at start, so 0
        // reports 10.
        this.updateUi.onProgress((int) (percent * 0.75) + 10);
    }

    @Override
    public void onStart(Object arg0) {
        this.logger.info("download start...");
        this.updateUi.onProgress(15);
    }
}
