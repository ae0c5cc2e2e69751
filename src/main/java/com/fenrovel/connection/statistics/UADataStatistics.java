/*
 * Persists statistics items to files and uploads those files, all through one background thread
 * fed by a bounded queue. append turns an event into XML and enqueues it, prefixed with
 * isImportant when StatKeyFilter accepts the key, and the worker appends each item to the
 * important file or the general statistics file. The send methods enqueue a control string
 * instead, so an upload starts only after every item queued before it has been written; the worker
 * then uploads and deletes the files and signals onFinish.
 */
package com.fenrovel.connection.statistics;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.EncodingUtils;
import com.fenrovel.common.utils.time.ServerTimeSynchronizer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;

import unnamed.ErrorLevel;
import unnamed.FileErrorHandler;
import unnamed.RetryableSendException;
import unnamed.SendFailedException;
import unnamed.StatKeyFilter;
import unnamed.StatisticsReporter;

public class UADataStatistics extends AbstractIUAData implements Runnable {
    private static UADataStatistics instance = new UADataStatistics();
    private ServerTimeSynchronizer timeSynchronizer = ServerTimeSynchronizer.getInstance();
    private final ILogger logger = LoggerFactory.getLogger(UADataStatistics.class);
    /**
     * Holds at most 100 pending items or commands; append uses offer, so when the queue is full
     * the item is dropped and the logged add result is false.
     */
    private final ArrayBlockingQueue queue = new ArrayBlockingQueue(100);
    private final String sendServerKey = "send_server";
    private final String sendImportantKey = "send_server_important";
    private final String importantPrefix = "isImportant";
    private Thread thread = new Thread(this, "UADataStatistics");

    private UADataStatistics() {
        this.thread.start();
    }

    /**
     * Tries each file in turn with up to three attempts; only RetryableSendException retries,
     * after a 3 second pause. Trace: failures at times 0 and 1 each sleep and increment, and the
     * failure at times 2 breaks, giving three attempts and two sleeps. A false result or
     * SendFailedException is treated as unrecoverable with no retry, and a file is deleted only
     * after a true send.
     */
    private void sendFiles(String... filenames) throws InterruptedException {
        String[] files = filenames;
        int count = files.length;
        for (int index = 0; index < count; index++) {
            String filename = files[index];
            int times = 0;
            while (times < 3) {
                try {
                    if (!sendFile(filename)) {
                        FileErrorHandler.handleError(ErrorLevel.Unrecoverable, filename);
                        this.logger.error("send ua data,return false");
                        break;
                    } else {
                        this.logger.info(filename + " send success!");
                        FileUtils.deleteFile(filename);
                        break;
                    }
                } catch (SendFailedException sendFailedException) {
                    FileErrorHandler.handleError(ErrorLevel.Unrecoverable, filename);
                    this.logger.error("send ua data,UnrecoverableException, handle unrecoverable", sendFailedException);
                    break;
                } catch (RetryableSendException retryableSendException) {
                    FileErrorHandler.handleError(ErrorLevel.Recoverable, filename);
                    this.logger.info("send ua data,recoverableException, handle recoverable", retryableSendException);
                    if (times >= 2) {
                        this.logger.warn("RecoverableException retry 3");
                        break;
                    }
                    Thread.sleep(3000);
                    times++;
                }
            }
        }
        // Fires once per call whatever happened to the individual files, pairing with the onStart
        // fired by the send methods.
        super.onFinish();
    }

    /**
     * Returns false without sending when the path is missing, is not a regular file or the server
     * permit is refused; a read failure becomes SendFailedException, which sendFiles treats as
     * unrecoverable.
     */
    private boolean sendFile(String filename) throws SendFailedException, RetryableSendException {
        try {
            this.logger.info("send file, path = {}", (Object) filename);
            File file = new File(filename);
            if (file.exists() && file.isFile()) {
                if (super.getServerPermit()) {
                    this.logger.info("net is Sendable now");
                    return StatisticsReporter.report(EncodingUtils.getUTFString(FileUtils.readBytesFile(filename)));
                }
                this.logger.error("documents flag not right!");
            } else {
                this.logger.error("send file data not exists!");
            }
            return false;
        } catch (IOException e) {
            this.logger.error("read file IOException", e);
            throw new SendFailedException("read file IOException", e);
        }
    }

    public static IUAData getInstance() {
        return instance;
    }

    public IUAData append(String key, String value, String id) {
        try {
            boolean isImportant = StatKeyFilter.isStatKey(key);
            String step_id = String.valueOf(this.timeSynchronizer.getCurrentServerTime());
            // For step_ keys a per-key step file carries the sequence id: step_begin writes the
            // current server time into it and every later value for that key reads it back, so all
            // items of one step share the id of its begin. Other keys get no sequence id.
            if (key.startsWith("step_")) {
                String stepFilePath = PhoneSystemStatus.getStepFilePath(key);
                if (value.equals("step_begin")) {
                    this.logger.info("[statistics] value为step_begin,创建step_id");
                    FileUtils.writeBytesFile(EncodingUtils.getUTFBytes(step_id), stepFilePath);
                } else {
                    step_id = EncodingUtils.getUTFString(FileUtils.readBytesFile(stepFilePath));
                    this.logger.info("[statistics] 查询的step_pid的id为{}", (Object) step_id);
                }
            } else {
                step_id = null;
            }
            String result = createXml(key, value, id, step_id);
            if (isImportant) {
                result = "isImportant" + result;
            }
            boolean offerResult = this.queue.offer(result);
            ILogger iLogger = this.logger;
            Object[] objArr = new Object[2];
            objArr[0] = Boolean.valueOf(offerResult);
            objArr[1] = result;
            iLogger.info("[statistics] UADataItem add result:{} xml:{}", objArr);
        } catch (Exception e) {
            this.logger.error("[statistics] UADataItem生成失败", e);
        }
        return this;
    }

    /**
     * Handles one queue entry at a time, so file writes and uploads never overlap; interruption
     * while waiting or sleeping ends the thread.
     */
    public void run() {
        try {
            while (true) {
                final String item = (String) this.queue.take();
                if ("send_server".equals(item)) {
                    this.logger.info("normal send. sand all data");
                    // A normal send uploads the important file first, then the general statistics
                    // file.
                    sendFiles(new String[]{FileUtils.getLocalPath("res/sa_important.dat"), PhoneSystemStatus.getStatisticFilePath()});
                } else if ("send_server_important".equals(item)) {
                    this.logger.info("improtant send. sand improtant data only!");
                    sendFiles(new String[]{FileUtils.getLocalPath("res/sa_important.dat")});
                } else {
                    String substr = item;
                    try {
                        boolean isImportant = false;
                        if (substr.startsWith("isImportant")) {
                            substr = substr.substring("isImportant".length());
                            isImportant = true;
                        }
                        byte[] itemBuffer = EncodingUtils.getUTFBytes(substr);
                        long fileLen = FileUtils.getFileLength(PhoneSystemStatus.getStatisticFilePath());
                        if (isImportant) {
                            FileUtils.writeBytesFile(itemBuffer, FileUtils.getLocalPath("res/sa_important.dat"), true);
                        } else if (fileLen < 102400) {
                            FileUtils.writeBytesFile(itemBuffer, PhoneSystemStatus.getStatisticFilePath(), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.queue.offer(item);
                        Thread.sleep(1000);
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }
    }

    public void sendImportantUAData() {
        super.onStart();
        this.queue.add("send_server_important");
    }

    public void sendUAData() {
        super.onStart();
        this.queue.add("send_server");
    }
}
