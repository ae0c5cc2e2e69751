/*
 * Single shared download listener that forwards the start, run and finish events of a
 * DownloadTaskGroup to the AdActivity registered through setContext. While no activity is
 * registered those events are dropped, and onFinish logs that case. The instance is made on the
 * first call to instance() and reused afterwards.
 */
package com.selrorix.ad;

import android.os.Handler;
import android.os.Looper;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.connection.http.download.task.exception.TaskException;
import com.fenrovel.database.DatabaseHelper;
import com.selrorix.AdActivity;

import unnamed.WallpaperDao;

public class AdDownloadManager implements ITaskListener<DownloadTaskGroup> {
  private static AdDownloadManager instance;
  private ILogger logger = LoggerFactory.getLogger(AdDownloadManager.class);

  public static AdDownloadManager instance() {
    if (instance == null) {
      instance = new AdDownloadManager();
    }
    return instance;
  }

  /**
   * The main-looper handler and the wallpaper DAO are obtained once, when the single instance is
   * built.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  private AdActivity context;
  private WallpaperDao wallpaperDatabase = DatabaseHelper.getInstance().getWallpaperDatabase();

  @Override
  public void onException(DownloadTaskGroup group, TaskException exception) {

  }

  @Override
  public void onFinish(DownloadTaskGroup group) {
    group.getId();
    if (this.context == null) {
      logger.debug("mContext = null.");
      return;
    }

    this.context.onFinish(group);
  }

  @Override
  public void onRun(DownloadTaskGroup group) {
    logger.debug("Adactivity onRun :{}", this.context == null);
    if (this.context != null) {
      this.context.onRun(group);
    }
  }

  @Override
  public void onStart(DownloadTaskGroup group) {
    if (this.context != null) {
      this.context.onStart(group);
    }
  }

  /**
   * Passing null detaches the activity, and later events are ignored until another one is set.
   */
  public void setContext(AdActivity context) {
    this.context = context;
  }

}
