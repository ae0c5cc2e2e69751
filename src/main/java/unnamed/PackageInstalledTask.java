/*
 * After a package is installed, looks up its name among the stored ads. A missing manager or
 * missing record only logs an error. Otherwise, an ad with a positive sid and type googleplay
 * records an install statistic, and the package is saved whatever its type.
 */
package unnamed;

import android.content.Intent;

import com.fenrovel.common.data.simple.local.WallpaperAdvertiseData;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.selrorix.SelroRixService;

public final class PackageInstalledTask extends ServiceRunnable {
  final SelroRixService service;
  final Intent intent;
  public PackageInstalledTask(SelroRixService service, Intent intent) {
    super();
    this.service = service;
    this.intent = intent;
  }
  @Override
  public final void execute() {
	// The package name is the scheme-specific part of the data URI, e.g. package:com.example.app
	// gives com.example.app.
	String packageName = intent.getData().getSchemeSpecificPart();
	AdvertiseManager advertiseHandler = AdvertiseManager.getInstance();
	if (advertiseHandler == null) {
		SelroRixService.getLogger().error("AdvertiseHandler is null, package name is " + packageName);
		return;
	}
	WallpaperAdvertiseData now = advertiseHandler.getAdvertiseFromDb(packageName);
	if (now == null) {
		SelroRixService.getLogger().error("AdvertiseHandler WallpaperAdvertiseData is null, package name is " + packageName);
	} else {
		// The sid must parse to above zero; 0 is the fallback value given to parseInt.
		if (StringUtils.parseInt(now.getSid(), 0) > 0) {
			if ("googleplay".equals(now.getType())) {
				UADataStatistics.getInstance().append("step_ad_googleplay", "install_success", null);
			} else if ("software".equals(now.getType())) {
			}
		}
		AdvertiseHelper.saveAdvertisePackage(packageName, service);
	}
  }
}
