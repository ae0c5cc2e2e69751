/*
 * Describes one byte range of a download: its URL, target path, inclusive start and end offsets
 * and position index. It also throttles progress notices. Segments sort by index, and each writes
 * to its own temp path built from the target and index. setFinished calls run to notify listeners
 * as bytes arrive.
 */
package com.fenrovel.connection.http.download;

import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.connection.http.download.task.AbstractTask;

public class SegmentTask extends AbstractTask
  implements Comparable<SegmentTask>
{
  private String url;
  private long contentLength = 0L;
  private String path;
  private String tempPath;
  private long start;
  private long end;
  private int index;
  private int finished = 0;
  private boolean singleTask = false;
  private boolean interrupted = false;
  /**
   * The finished-byte count that the next notice must exceed; setFinished moves it forward by a
   * tenth of the segment length.
   */
  private long nextNotifySize = 0L;

  SegmentTask()
  {
  }

  public SegmentTask(String url, String path, long start, long end) {
    this.url = url;
    this.path = path;
    this.start = start;
    this.end = end;
  }

  public int compareTo(SegmentTask segment) {
    // Sorts ascending by index, so a segment with index 2 comes before one with index 5.
    return segment.index < this.index ? 1 : segment.index == this.index ? 0 : -1;
  }

  public long getContentLength() {
    return this.contentLength;
  }

  public long getEnd() {
    return this.end;
  }

  public int getFinished() {
    // Capped at the segment length, so bytes past the range are never reported.
    return (int)(this.finished <= getLength() ? this.finished : getLength());
  }

  public int getIndex() {
    return this.index;
  }

  public long getLength() {
    // The end offset is inclusive: start 0 and end 99 give 100 bytes.
    return this.end - this.start + 1L;
  }

  public String getName() {
    return getTempPath();
  }

  public String getPath() {
    return FileUtils.getLocalPath(this.path);
  }

  public long getStart() {
    return this.start;
  }

  public String getTempPath() {
    // Computed once and cached, so later setIndex or setPath calls leave it unchanged; index 3
    // yields the local target path followed by .3.tmp.
    if (this.tempPath == null)
      this.tempPath = (getPath() + "." + this.index + ".tmp");
    return this.tempPath;
  }

  public String getURL()
  {
    return this.url;
  }

  public void interrupt()
  {
    this.interrupted = true;
  }

  public boolean isInterrupt()
  {
    return this.interrupted;
  }

  public boolean isSingleTask()
  {
    return this.singleTask;
  }

  public void setContentLength(long contentLength) {
    this.contentLength = contentLength;
  }

  public void setEnd(long end) {
    this.end = end;
  }

  public void setFinished(int finishedSize) {
    this.finished = finishedSize;
    // Single-task segments never notify. Segments longer than 1024 and shorter than 204800 bytes
    // notify on every call; others notify only when finished passes the threshold. For example, a
    // length of 1000000 notifies at 50000 and then not again until past 150000.
    if ((!isSingleTask()) && (((getLength() > 1024L) && (getLength() < 204800L)) || (this.finished > this.nextNotifySize))) {
      this.nextNotifySize = (this.finished + getLength() / 10L);
      run();
    }
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setSingleTask() {
    this.singleTask = true;
  }

  public void setStart(long start) {
    this.start = start;
  }

  public void setURL(String url) {
    this.url = url;
  }

  public String toString()
  {
    return getTempPath();
  }
}
