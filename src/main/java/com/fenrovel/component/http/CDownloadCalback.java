/*
 * Forwards download task group events to native code through Java2CFacade.downloadCallback. Each
 * call passes the task key, the save path, a status code (-1 error, 0 progress, 1 finish) and two
 * numbers. Progress is sent as increments: lastSize holds the last finished size, onStart seeds it
 * with 200 and reports that, and onRun reports only the growth since then.
 */
package com.fenrovel.component.http;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.connection.http.download.task.exception.TaskException;
import com.fenrovel.jni.C2JavaFacade;
import com.fenrovel.jni.Java2CFacade;

public class CDownloadCalback implements ITaskListener<DownloadTaskGroup> {
    /**
     * Log lines from this class appear under the C2JavaFacade name.
     */
    private static final ILogger log = LoggerFactory.getLogger(C2JavaFacade.class);
    private String taskKey = null;
    private String savePath = null;
    private final int statusError = -1;
    private final int statusProgress = 0;
    private final int statusFinish = 1;

    private long lastSize = 0;

    public CDownloadCalback(String key, String savePath) {
        this.taskKey = key;
        this.savePath = savePath;
    }

    @Override
    public void onException(DownloadTaskGroup group, TaskException exception) {
        log.info("javadownload callback exception:" + taskKey, exception);
        // Every exception is reported with 404 in the fourth argument, whatever its cause.
        Java2CFacade.downloadCallback(taskKey, savePath, statusError, 404, 0);
    }

    @Override
    public void onFinish(DownloadTaskGroup group) {
        log.info("javadownload callback finish:" + taskKey);
        Java2CFacade.downloadCallback(taskKey, savePath, statusFinish, 0, 0);
    }

    @Override
    public void onRun(DownloadTaskGroup source) {

        long finishLength = source.getFinishedSize();
        log.info("javadownload callback run start:" + taskKey + ", finish:" + finishLength + ",length:" + lastSize);
        // Example: with lastSize 200 after onStart and a finished size of 1200, this reports 1000
        // and then lastSize becomes 1200; zero or negative growth reports nothing.
        if (finishLength - lastSize > 0) {
            long length = finishLength - lastSize;
            Java2CFacade.downloadCallback(taskKey, savePath, statusProgress, length, 0);
        }
        // Updated even when nothing was reported, so a shrinking finished size becomes the new
        // baseline.
        lastSize = finishLength;
        log.info("javadownload callback run end:" + taskKey);
    }

    @Override
    public void onStart(DownloadTaskGroup group) {
        log.info("javadownload callback start:" + taskKey);
        // report an initial progress step once when nothing has been reported yet
        if (lastSize == 0) {
            // 200 is both reported and kept as the baseline, so the first onRun subtracts it from
            // the finished size.
            lastSize = 200;
            Java2CFacade.downloadCallback(taskKey, savePath, statusProgress, lastSize, 0);
        }
    }

}
