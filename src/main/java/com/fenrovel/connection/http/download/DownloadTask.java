/*
 * Manages one file download split into byte-range SegmentTask objects that are later merged into
 * the final file. checkExistSegment first tries to skip work: it accepts a file already matching
 * the expected hash, a bundled asset copied into place, or leftover segment temp files whose
 * headers still fit. getNextTask hands out consecutive ranges sized by calculateSegmentSize,
 * starting with a one-byte probe when the length is unknown. toConfirm concatenates the segment
 * temp files, checks the total length and hash, and renames the result. The segment list, finished
 * set and lengths are shared with the listener and a cleanup runnable through the static accessors
 * at the end.
 */
package com.fenrovel.connection.http.download;

import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.phone.util.ApplicationStatus;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.DigestStringUtils;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.http.download.task.AbstractTask;
import com.fenrovel.connection.http.download.task.ITaskEventListener;
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.fenrovel.connection.http.download.task.exception.TaskException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.DownloadTaskListener;
import unnamed.TempFileCleaner;
import unnamed.TaskEventType;

public class DownloadTask extends AbstractTask {
    private static final ILogger logger = LoggerFactory.getLogger(DownloadTask.class);
    /**
     * Starts at 3 and is only lowered and returned by decrementRetryCount.
     */
    private int remainingRetries = 3;
    /**
     * Stays -1 until setExpectedLength, which also overwrites contentLength.
     */
    private long expectedLength = -1;
    /**
     * -1 means the size is unknown, 0 means a probe segment is out and the size is pending, and a
     * positive value is the byte count. It is atomic so createNextSegment can claim the probe with
     * one compareAndSet.
     */
    private AtomicLong contentLength = new AtomicLong(-1);
    /**
     * Bytes reported done through setFinishedLength; getFinished caps it at contentLength.
     */
    private long finishedLength = 0;
    private String url;
    private String path;
    private boolean truncated = false;
    private String hash;
    /**
     * Counts hash-mismatch restarts in toConfirm. At zero one restart is allowed; after that a
     * mismatch fails the task.
     */
    private int retryCount = 0;
    /**
     * When set, every non-probe segment is stretched to the last byte, so the file downloads as
     * one range.
     */
    private boolean subTask = false;
    /**
     * When set and the file is larger than DEFAULT_SEGMENT_SIZE, each segment is about a tenth of
     * the file instead of depending on the network type.
     */
    private boolean bigTask = false;

    /**
     * Kept in byte order; toConfirm writes segments by index, so list order must match file order.
     */
    private List<SegmentTask> segments = new ArrayList<SegmentTask>();
    /**
     * isFinishing compares its size with segments to decide completion.
     */
    private Set<SegmentTask> finishedSegments = new HashSet<SegmentTask>();

    private ITaskEventListener listener = new DownloadTaskListener(this);
    /**
     * 512 * 1000 = 512000 bytes.
     */
    private static final int DEFAULT_SEGMENT_SIZE = 512 * 1000;
    /**
     * 50 * 1024 = 51200 bytes, used for an unknown network and exposed by getMinSegmentSize.
     */
    private static final int SMALL_SEGMENT_SIZE = 50 * 1024;

    private static final int DIVIDE_SEGMENT_COUNT = 10;

    /**
     * For a non-big task the size depends on the network: 102400 for APN_NET or APN_WAP, 51200 for
     * APN_UNKOWN, and 512000 for any other type.
     */
    private int calculateSegmentSize() {
        int result = 0;
        if (isBigTask() && getContentLength() > DEFAULT_SEGMENT_SIZE) {
            // Drops the last partial thousand bytes, then divides by 10. For 1048577 bytes, 577 is
            // dropped and 1048000 / 10 gives 104800. Ten segments then end at byte 1047999, and
            // createNextSegment adds an eleventh range, clamped to 1048000-1048576.
            result = (int) ((getContentLength() - getContentLength() % 1000) / DIVIDE_SEGMENT_COUNT);
        } else {
            // The network type is reloaded before reading it, so each new segment uses the current
            // connection's size.
            PhoneSystemStatus.reloadAPN();
            switch (PhoneSystemStatus.getCurrentAPN()) {
            case APN_NET:
            case APN_WAP:
                result = DEFAULT_SEGMENT_SIZE / 5;
                break;
            case APN_UNKOWN:
                result = SMALL_SEGMENT_SIZE;
                break;
            default:
                result = DEFAULT_SEGMENT_SIZE;
                break;
            }
        }
        return result;
    }

    /**
     * Makes checkExistSegment run once per task until resetExistSegmentChecked clears the flag.
     */
    private boolean existSegmentChecked = false;

    /**
     * Temp files are named path.N.tmp. The scan stops at the first missing, mismatched or
     * unreadable file, so only a contiguous run of segments from byte 0 is reused.
     */
    public synchronized void checkExistSegment() {
        if (!existSegmentChecked) {
            existSegmentChecked = true;
            File file = new File(getPath());
            try {
                // A whole file matching the hash finishes the task inside checkHash, and a
                // successfully copied asset also ends the check. Errors here are only logged, and
                // the temp-file scan still runs.
                if (checkHash(file)) {
                    return;
                }
                if (copyExistingFile()) {
                    return;
                }
            } catch (Exception ex) {
                logger.error("", ex);
            }
            int index = 0;
            int start = 0;
            File temp = new File(getPath() + "." + index + ".tmp");
            FileInputStream in = null;
            DataInputStream stream = null;
            // each segment temp file starts with the total content length and the segment length
            while (temp != null && temp.isFile()) {
                try {
                    in = new FileInputStream(temp);
                    stream = new DataInputStream(in);
                    int contentLength = stream.readInt();
                    // A temp file recorded for a different total size ends the scan.
                    if (getContentLength() > 0 && getContentLength() != contentLength) {
                        temp = null;
                        continue;
                    }
                    int length = stream.readInt();
                    // The stored segment length must equal the bytes left after the two-int
                    // header, so a partly written segment is not reused.
                    if (length != in.available()) {
                        temp = null;
                        continue;
                    }

                    // The first valid temp file supplies the total size when it was still unknown.
                    if (getContentLength() <= 0) {
                        setContentLength(contentLength);
                    }
                    SegmentTask subTask;
                    // Reuses the segment already created at this position, or else builds one
                    // covering start to start+length-1. For example, lengths 100 and 50 give
                    // ranges 0-99 and 100-149.
                    if (index < segments.size()) {
                        subTask = segments.get(index);
                    } else {
                        subTask = new SegmentTask(url, path, start, start + length - 1);
                        subTask.create(listener);
                    }
                    index++;
                    // Marks the recovered bytes as done so this range is not fetched again.
                    subTask.setFinished(length);
                    subTask.finish();
                    logger.debug("[{}] [{}--->{}] [check successfully] [skip download]", subTask, start,
                            subTask.getEnd());
                    start += length;
                    temp = new File(getPath() + "." + index + ".tmp");
                } catch (Exception e) {
                    temp = null;
                } finally {
                    try {
                        if (stream != null) {
                            stream.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException ex) {
                    }
                }
            }
        }
    }

    private static final String TEMP_FILE_POSTFIX = ".tmp";

    /**
     * Runs only when the download is not forced and an asset exists under the raw path. The asset
     * is streamed into path.tmp in 1 KB chunks, and the copy is renamed over the final path if no
     * hash is set or the copy's hash matches. Otherwise it returns false and leaves the tmp file.
     */
    private boolean copyExistingFile() throws IOException {
        boolean result = false;
        if (!isForceDownload() && ApplicationStatus.existAssets(path)) {
            File tempFile = new File(getPath() + TEMP_FILE_POSTFIX);
            if (!tempFile.isFile()) {
                // Creates the parent directories so the FileOutputStream below can open the file.
                tempFile.getParentFile().mkdirs();
            }
            InputStream in = ApplicationStatus.readStream(path);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(tempFile);
                byte[] data = new byte[1024];
                int length = 0;
                while ((length = in.read(data)) > 0) {
                    out.write(data, 0, length);
                }
                out.flush();
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
            logger.debug("[{}] [copyExistFile] [finish] [hash:{}]", this, hash);
            // The empty-hash test comes first because checkHash returns false for an empty hash. A
            // copy with no hash is accepted unchecked.
            if (StringUtils.isEmpty(hash) || checkHash(tempFile)) {
                FileUtils.rename(tempFile.getAbsolutePath(), getPath());
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true only when a hash is set and equals the file's digest exactly, case included,
     * unlike the case-insensitive check in toConfirm. On a match it also takes the file size as
     * content length and finishes the task. An empty hash, a mismatch or a digest error all return
     * false.
     */
    private boolean checkHash(File file) {
        boolean result = true;
        if (!StringUtils.isEmpty(hash)) {
            String newHash;
            try {
                newHash = DigestStringUtils.hash(file);
                logger.debug("[{}] [hash] {}[newHash] {}", this, hash, newHash);
                if (hash.equals(newHash)) {
                    this.setContentLength(file.length());
                    this.finish();
                    logger.debug("[{}] [check hash] [successfully] [skip download]", this);
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            logger.debug("[{}] [hash is empty]", this);
        }
        logger.debug("[{}] [check hash] [failure] [to download]", this);
        return false;
    }

    /**
     * Prints the segment size for a big task of 1048577 bytes, which works out to 104800.
     */
    public static void main(String[] args) {
        DownloadTask task = new DownloadTask();
        task.setBigTask();
        task.setContentLength(1024 * 1024 + 1);
        System.out.println(task.calculateSegmentSize());
    }

    public boolean isBigTask() {
        return bigTask;
    }

    public boolean hasSubTask() {
        return subTask;
    }

    /**
     * Leaves url, path and hash null and the content length unknown.
     */
    DownloadTask() {
    }

    /**
     * An empty url falls back to the path. A length string that does not parse leaves
     * contentLength at -1, so the first segment becomes a probe.
     */
    public DownloadTask(DownloadTaskData downloadData) {
        url = downloadData.getFileData().getUrl();
        path = downloadData.getFileData().getPath();
        if (StringUtils.isEmpty(url)) {
            url = downloadData.getFileData().getPath();
        }
        subTask = downloadData.hasSubTask();
        hash = downloadData.getFileData().getHash();
        try {
            long length = Long.parseLong(downloadData.getFileData().getLength());
            contentLength.set(length);
        } catch (Exception ex) {
        }
    }

    public String getName() {
        return getPath();
    }

    public String getURL() {
        return url;
    }

    public String getPath() {
        return FileUtils.getLocalPath(path);
    }

    /**
     * Returns a new array, so changing it does not change the segment list.
     */
    public SegmentTask[] getSegments() {
        return segments.toArray(new SegmentTask[segments.size()]);
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (null != obj && obj instanceof DownloadTask) {
            DownloadTask target = (DownloadTask) obj;
            // Both path and url must be non-null and equal; tasks with a null url never compare
            // equal.
            if (path != null && path.equals(target.path) && url != null && url.equals(target.url)) {
                result = true;
            }
        }
        return result;
    }

    public boolean isFinished() {
        return getStatus() == TaskEventType.finish;
    }

    /**
     * Before computing the result, checks whether the last segment's end overshoots a known
     * content length. If it does, the task is cancelled and the cleanup runnable is started on a
     * new thread.
     */
    public boolean isFinishing() {
        if (segments.size() <= 0) {
            return false;
        } else {
            logger.debug("[{}] [segments.size:{}] [finished.size:{}]", getPath(), segments.size(),
                    finishedSegments.size());
        }
        SegmentTask task = segments.get(segments.size() - 1);
        logger.debug("[{}] [segment.finished:{}] [content.length:{}]", getPath(), task.getEnd() + 1,
                contentLength.get());
        if (task.getEnd() > getContentLength() && getContentLength() > 0) {
            cancel();
            Thread thread = createWorkerThread();
            thread.start();
        }
        // True only when every segment is finished, the last one included, and it ends exactly on
        // the final byte.
        return segments.size() == finishedSegments.size() && finishedSegments.contains(task)
                && contentLength.get() - 1 == task.getEnd();
    }

    public long getFinished() {
        if (isFinished()) {
            return contentLength.get();
        } else {
            // Caps reported bytes at the content length. While the length is still -1, this
            // returns -1.
            return finishedLength >= contentLength.get() ? contentLength.get() : finishedLength;
        }
    }

    public long getContentLength() {
        return contentLength.get();
    }

    public void setContentLength(long contentLength) {
        this.contentLength.set(contentLength);
        if (contentLength > 0) {
            this.setTruncated(false);
        }
    }

    /**
     * Returns null when the task is finished, while a probe is pending, or once every byte is
     * assigned; otherwise it returns the next range after the last segment.
     */
    private synchronized SegmentTask createNextSegment() {
        SegmentTask task = null;
        if (isFinished()) {
            return null;
        }
        long start = 0;
        long end = -1;
        if (segments.size() > 0) {
            end = segments.get(segments.size() - 1).getEnd();
        }
        int size = calculateSegmentSize();
        // Only one caller can switch -1 to 0 and issue the probe. Later calls see 0 and get null
        // until a real length is set.
        if (contentLength.compareAndSet(-1, 0)) {
            // length still unknown: request a probe segment first
            start = 0;
            end = 0;
            task = new SegmentTask(url, path, start, end);
            if (this.hasSubTask()) {
                task.setSingleTask();
            }
            task.create(listener);
            logger.debug("{}:{}-->{}", task.getTempPath(), task.getStart(), task.getEnd());
        } else {
            if (contentLength.get() == 0) {
                return null;
            }
            if (end >= contentLength.get() - 1) {
                return null;
            }
            // With no segments, end is -1, giving 0 to size-1. For 1000000 bytes and a size of
            // 512000, the ranges are 0-511999, then 512000-999999 after clamping. After a probe
            // ending at 0, start stays 0 and the next range is 0-512000.
            start = end != 0 ? end + 1 : start;
            end = end + size;
            end = end >= contentLength.get() - 1 ? contentLength.get() - 1 : end;
            task = new SegmentTask(url, path, start, end);
            if (this.hasSubTask()) {
                // In single-range mode the segment runs to the last byte, so a second call returns
                // null.
                task.setEnd(contentLength.get() - 1);
                task.setSingleTask();
            }
            task.setContentLength(contentLength.get());
            task.create(listener);
            logger.debug("{}:{}-->{}", task.getTempPath(), task.getStart(), task.getEnd());
        }
        return task;
    }

    public static int getMinSegmentSize() {
        return SMALL_SEGMENT_SIZE;
    }

    /**
     * Any exception is swallowed into null, the same result as having nothing left to create.
     */
    public SegmentTask getNextTask() {
        try {
            return createNextSegment();
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Started by isFinishing when a segment overshoots and by toConfirm after a successful merge.
     */
    private Thread createWorkerThread() {
        return new Thread(new TempFileCleaner(this));
    }

    /**
     * Also true once the last created segment reaches the final byte. That means every range has
     * been handed out, though not necessarily downloaded.
     */
    public synchronized boolean isToFinished() {
        if (isFinished()) {
            return true;
        }
        if (segments.size() > 0) {
            SegmentTask task = segments.get(segments.size() - 1);
            if (task.getEnd() == contentLength.get() - 1) {
                return true;
            }
        }
        return false;
    }

    public long getExpectedLength() {
        return expectedLength;
    }

    public void setExpectedLength(long expectedLength) {
        this.expectedLength = expectedLength;
        // Overwrites contentLength, so segment planning uses the expected size.
        this.contentLength.set(expectedLength);
    }

    public boolean isTruncated() {
        return truncated;
    }

    public void setTruncated(boolean truncated) {
        this.truncated = truncated;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setBigTask() {
        this.bigTask = true;
    }

    /**
     * Merges the segment temp files in list order into path.tmp and renames it over the final path
     * only if the payload length and hash check out. IO errors report fileError and return false.
     */
    public synchronized boolean toConfirm() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileOutputStream final_stream = null;
        try {
            File file = new File(getPath() + TEMP_FILE_POSTFIX);
            Set<String> nameSet = new HashSet<String>();
            byte[] data = new byte[1024 * 10];
            int length = 0;
            int count = 0;
            final_stream = new FileOutputStream(file);
            for (int index = 0; index < segments.size(); index++) {
                SegmentTask task = segments.get(index);
                String tempPath = task.getTempPath();
                // A temp path already written is skipped, so a repeated segment is not copied
                // twice.
                if (!nameSet.contains(tempPath)) {
                    FileInputStream in = new FileInputStream(tempPath);
                    try {
                        DataInputStream din = new DataInputStream(in);
                        // The two header ints (total length and segment length) are read only to
                        // skip them; count sums only payload bytes.
                        int len = din.readInt();
                        int cent = din.readInt();
                        logger.debug("[{}] [{},{}]", task, len, cent);
                        while ((length = in.read(data)) > 0) {
                            count += length;
                            out.write(data, 0, length);
                        }
                    } finally {
                        in.close();
                    }
                    nameSet.add(task.getTempPath());
                    // out holds one segment at a time and is reset after each write.
                    final_stream.write(out.toByteArray());
                    final_stream.flush();
                    out.reset();
                    logger.debug("[tempPath:{}] [totalLength:{}]", task.getTempPath(), count);
                } else {
                    logger.debug("[tempPath contains] [tempPath:{}] [totalLength:{}]", task.getTempPath(),
                            count);
                }
            }
            logger.info("write file {} finish", path);
            logger.debug("[path:{}] [count:{}] [contentLength:{}]", getPath(), count, getContentLength());
            // The merged file is kept only when the payload equals the content length exactly.
            // Otherwise false is returned and the tmp file stays.
            if (count == getContentLength()) {
                if (!StringUtils.isEmpty(hash)) {
                    String newHash = DigestStringUtils.hash(file);
                    logger.info("[path:{}] [hash:{}]", getPath(), newHash);
                    // The comparison ignores case, and a null digest skips the check.
                    if (newHash != null && !hash.equalsIgnoreCase(newHash)) {
                        logger.error("[hash not right] [{}] [retry:{}] [filehash:{}] [hash:{}]",
                                new Object[] { getPath(), retryCount, newHash, hash });
                        // A second mismatch fails the task and deletes every segment temp file.
                        if (retryCount > 0) {
                            this.exception(new TaskException(TaskError.fileError));
                            for (int index = 0; index < segments.size(); index++) {
                                File temp = new File(segments.get(index).getTempPath());
                                boolean result = temp.delete();
                                logger.debug("hash not right delete {} result:{}", temp.getAbsolutePath(), result);
                            }
                            return false;
                        } else {
                            // On the first mismatch, all segments and finished marks are dropped.
                            // The next getNextTask then plans again from byte 0 with the known
                            // length.
                            segments.clear();
                            finishedSegments.clear();
                            retryCount++;
                            return false;
                        }
                    }
                }
                // On success the file is renamed into place and cleanup starts on its own thread.
                FileUtils.rename(file.getAbsolutePath(), getPath());
                Thread thread = createWorkerThread();
                thread.start();
                return true;
            } else {
                return false;
            }
        } catch (FileNotFoundException ex) {
            logger.error("", ex);
            this.exception(new TaskException(TaskError.fileError));
        } catch (IOException ex) {
            logger.error("", ex);
            this.exception(new TaskException(TaskError.fileError));
        } finally {
            try {
                out.close();
                if (final_stream != null) {
                    final_stream.close();
                }
            } catch (IOException ex) {
            }

        }
        return false;
    }

    // static accessors used by the task listener and the cleanup runnable
    public static long setFinishedLength(DownloadTask instance, long finishedLength) {
        // Returns the value just stored, not the previous one.
        instance.finishedLength = finishedLength;
        return finishedLength;
    }

    public static ILogger getLogger() {
        return logger;
    }

    public static List<SegmentTask> getSegmentList(DownloadTask task) {
        // Returns the live list, so callers' changes affect this task directly.
        return task.segments;
    }

    public static void removeSegment(DownloadTask task, SegmentTask segment) {
        // Removes the segment from both collections so the size comparison in isFinishing stays
        // consistent.
        task.segments.remove(segment);
        task.finishedSegments.remove(segment);
    }

    public static AtomicLong getContentLengthRef(DownloadTask task) {
        // Returns the live counter, not a copy of its value.
        return task.contentLength;
    }

    public static boolean resetExistSegmentChecked(DownloadTask task) {
        task.existSegmentChecked = false;
        // Always returns false after re-arming the checkExistSegment scan.
        return task.existSegmentChecked;
    }

    public static Set<SegmentTask> getFinishedSegments(DownloadTask task) {
        return task.finishedSegments;
    }

    public static int decrementRetryCount(DownloadTask task) {
        // Pre-decrement: starting from 3, the first call returns 2.
        return --task.remainingRetries;
    }
}
