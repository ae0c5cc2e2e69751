/*
 * Reacts to the purchase dialog's result codes. Code 1 records a cancel statistic. Code 4 saves
 * the ad as bought, updates the activity and records a confirm statistic. Other codes are ignored.
 */
package unnamed;

import com.fenrovel.connection.statistics.UADataStatistics;
import com.selrorix.AdActivity;

public final class AdBuyDialogListener implements ProgressCallback {
  final AdActivity activity;
  public AdBuyDialogListener(AdActivity activity) {
    super();
    this.activity = activity;
  }
  @Override
  public final void onDone() {
  }
  @Override
  public final void onProgress(int action) {
    switch (action) {
      case 1:
      {
        UADataStatistics.getInstance().append("click_wallpaper_ad_buy_true_cancel",
        	    "1", activity.wallpaperSourceData.getId());
        break;
      }
      case 4:
      {
       	WallpaperStatusManager.getInstance().saveStatus(activity.getAdID(), WallpaperStatus.buyed);
    	activity.setStatusToAlreadyPurse();
    	UADataStatistics.getInstance().append("click_wallpaper_ad_buy_true_confirm",
        	    "1", activity.wallpaperSourceData.getId());
        break;
      }
    }
  }
}
