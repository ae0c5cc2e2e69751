/*
 * Handles the first alert's result codes. Code 1 records a list statistic. Code 4 records a
 * desktop statistic and brings up the home screen. Other codes do nothing.
 */
package unnamed;

import android.content.Intent;

import com.fenrovel.connection.statistics.UADataStatistics;
import com.selrorix.FenrovelActivity;

public final class FirstAlertListener implements ProgressCallback {
  final FenrovelActivity activity;
  public FirstAlertListener(FenrovelActivity activity) {
    super();
    this.activity = activity;
  }
  @Override
  public final void onDone() {
  }
  @Override
  public final void onProgress(int position) {
    switch (position) {
      case 1:
      {
        UADataStatistics.getInstance().append("click_first_alert_list", "1", null);
        break;
      }
      case 4:
      {
        UADataStatistics.getInstance().append("click_first_alert_desktop", "1", null);
        Intent i= new Intent(Intent.ACTION_MAIN);
        // The home intent starts in a new task with no history entry, using the MAIN action with
        // the HOME category.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(i);
      }
    }
  }
}
