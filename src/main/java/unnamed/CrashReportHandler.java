/*
 * Uncaught-exception handler that turns a crash into a report. The thread name and stack trace are
 * logged as a statistic and as a background error entry, and memory info is reported. With an
 * activity instance present, the trace may be offered for sharing and the app exits. Otherwise the
 * wrapped default handler is called.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAData.ACTION;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.selrorix.FenrovelActivity;
import com.selrorix.FenrovelApplication;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
  /**
   * Handler that was in place before this one; it is called only when no activity instance exists.
   */
  final Thread.UncaughtExceptionHandler defaultHandler;
  public CrashReportHandler(Thread.UncaughtExceptionHandler defaultHandler) {
    super();
    this.defaultHandler = defaultHandler;
  }
  @Override
  public final void uncaughtException(Thread thread, Throwable ex) {
    String threadName = thread.getName();
    long threadId = thread.getId();
    // The report text is the thread name, a '|' separator, then the full stack trace, e.g.
    // 'main|java.lang.NullPointerException ...'.
    StringWriter stringWriter = new StringWriter();
    stringWriter.write(threadName);
    stringWriter.write("|");
    ex.printStackTrace(new PrintWriter(stringWriter));
    String result = stringWriter.toString();
    // The thread id goes in as the statistic's extra value.
    UADataStatistics.getInstance().append("thread_throwable", result, String.valueOf(threadId));
    UAData data = new UAData(ACTION.error);
    data.add("status", result);
    UAProvider.getProvider().addBackgroundUA(data);
    ActivityManager activityManager = (ActivityManager)FenrovelApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
    FenrovelLiveWallpaper.reportMemoryInfo(activityManager);
    // With a live FenrovelActivity the app handles the crash itself by optionally sharing the trace
    // and exiting. The default handler runs only when there is no such activity.
    if (FenrovelActivity.instance != null) {
      // Sharing runs only when the error_share switch is on. A failure to start the chooser is
      // caught, so the exit below still happens.
      if (FeatureSwitch.error_share.isAvailable()) {
        try {
          Intent intent = new Intent(Intent.ACTION_SEND);
          intent.setType("text/plain");
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra(Intent.EXTRA_SUBJECT, "text/plain");
          intent.putExtra(Intent.EXTRA_TEXT, result);
          FenrovelActivity.instance.startActivity(Intent.createChooser(intent, "ERROR"));
          FenrovelActivity.logger.info("thread:{} ",thread);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      ex.printStackTrace();
      FenrovelActivity.instance.exitAll();
    } else {
        defaultHandler.uncaughtException(thread, ex);
      }
  }
}
