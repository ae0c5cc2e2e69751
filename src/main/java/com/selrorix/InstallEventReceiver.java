/*
 * Reacts to package install and replace broadcasts. On install it takes any ad download record
 * stored under the package's data string and logs statistics. When that download started less than
 * two hours earlier, it posts a notification that opens FenrovelActivity on the linked wallpaper.
 * Install and replace then go through handlePackageEvent, which launches or starts services only
 * for packages named com.selrorix.wallpaper*. Any other action, including removal, ends with
 * AppUtils.killIfNotRunning.
 */
package com.selrorix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.RemoteViews;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.List;

import unnamed.AppUtils;
import unnamed.InstallCheckTask;
import unnamed.VersionFileWriter;

public class InstallEventReceiver extends BroadcastReceiver {
    private static final ILogger logger = LoggerFactory.getLogger(InstallEventReceiver.class);

    /**
     * Reads and deletes one entry, so a stored value is consumed by the first broadcast for that
     * package. Returns null when nothing was stored. Keys are the full data string, for example
     * "package:com.x".
     */
    private static String popSharedPref(String name, Context context, String packageName) {
        String result = null;
        SharedPreferences sharedPref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        result = sharedPref.getString(packageName, null);
        if (result != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            editor.remove(packageName);
            editor.commit();
        }
        return result;
    }

    private NotificationManager notificationManager;

    private void handlePackageEvent(Context context, String packageName) {
        logger.info("[startWallpaperActivity] [context]: " + context);
        long timeInMilles = VersionFileWriter.readTimeFile(context);
        long currentTime = System.currentTimeMillis();
        // 3600000 ms is one hour. When the stored time is older, for example 61 minutes ago,
        // nothing is recorded or launched.
        if (currentTime - timeInMilles > 3600000L) {
            // download little apk more than one hour,don't open
            return;
        }
        String params2Gp = popSharedPref("jump_2_google_params", context, packageName);
        if (null != params2Gp) {
            UADataStatistics.getInstance().append("step_wallpaper",
                    "installed_paper_apk", null);
            UADataStatistics.getInstance().append(
                    "installed_paper_apk", "1", params2Gp);
        } else {
            logger.info("target_package_name_install:{}", packageName);
        }
        if (packageName != null
                && packageName.startsWith("package:com.selrorix.wallpaper")) {
            // substring(8) drops the "package:" prefix, so "package:com.selrorix.wallpaper.a"
            // becomes "com.selrorix.wallpaper.a".
            String targetPackageName = packageName.substring(8);
            Intent intent = new Intent();
            intent.addCategory("android.intent.category.PRAGMATIC_SERVICE");
            intent.setPackage(targetPackageName);
            List<ResolveInfo> resovleList = context.getPackageManager()
                    .queryIntentServices(intent, PackageManager.GET_INTENT_FILTERS);
            // A target exposing a service in this category is started with our package name;
            // otherwise it is launched only if it has the "SelroRixActivity" component.
            if (resovleList.size() > 0) { // 判断目标安装包是否是电子宠物APT标准的
                intent.putExtra("package_name", context.getPackageName());
                intent.putExtra("target_package_name", targetPackageName);
                logger.info("target_package_name:{}", targetPackageName);
                context.startService(intent);
            } else {
                intent = new Intent();
                intent.setComponent(new ComponentName(targetPackageName,
                        targetPackageName + ".SelroRixActivity"));
                // This query only checks that the SelroRixActivity component exists. What is
                // started is the package's launcher intent, and nothing happens if it has none.
                resovleList = context.getPackageManager().queryIntentActivities(
                        intent, PackageManager.GET_ACTIVITIES);
                if (resovleList.size() > 0) {
                    Intent mainActivity = context.getPackageManager()
                            .getLaunchIntentForPackage(targetPackageName);
                    if (mainActivity == null) {
                        return;
                    }
                    try {
                        context.startActivity(mainActivity);
                    } catch (Exception e) {
                        logger.error(
                                "little package can't automatically open:[{}]", packageName);
                    }
                }
            }
            // An InstallCheckTask runs on a new thread for each matching package, whichever branch
            // above ran.
            new Thread(new InstallCheckTask(this)).start();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.info("jdoe-InstallEventReceiver Action:{}", intent.getAction());
        logger.info("[InstallEventReceiver]Action: " + intent.getAction());
        // Stays true unless an install or replace was handled, and only then is the process left
        // alone.
        boolean bool = true;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String packageName;
        packageName = intent.getDataString();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            logger.info("name: " + packageName);
            String ad_params2Gp = popSharedPref("ad_download_params", context, packageName);
            logger.info("ad_download_params:{}",ad_params2Gp);
            if (ad_params2Gp != null) {
                // The stored value is split on "|" into wallpaper id, download time in
                // milliseconds and ad id. Fewer than three parts, or non-numeric id or time,
                // throws here.
                String[] result = ad_params2Gp.split("\\|");
                logger.info("jdoe-------------install-dependwallpaper:{}",ad_params2Gp);
                String dependWallpaperId = result[0];
                logger.info("jdoe-------------install-dependwallpaperid:{}",dependWallpaperId);
                String downloadTime = result[1];
                String wallpaperAdId = result[2];
                logger.info("jdoe-------------install-wallpaperAdId:{}",wallpaperAdId);
                long beforeDownloadTime = Long.parseLong(downloadTime);
                long currentTime = System.currentTimeMillis();
                UADataStatistics.getInstance().append("step_ad_wallpaper", "install_success", null);
                UADataStatistics.getInstance().append("ad_apk_installed", "1", wallpaperAdId);

                // 7200000 ms is two hours.
                if (currentTime - beforeDownloadTime < 7200000L) {
                    RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                            R.layout.ad_get_wallpaper_remoteview);
                    Intent iWallpaper = new Intent(context, FenrovelActivity.class);
                    iWallpaper.putExtra("uikey", "android_my_favorite");
                    iWallpaper.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    iWallpaper.putExtra("type", "download");
                    iWallpaper.putExtra("wallpaper_id", dependWallpaperId);
                    iWallpaper.putExtra("wallpaper_ad_id", wallpaperAdId);
                    iWallpaper.putExtra("tag", "advertise");
                    iWallpaper.putExtra("jump_from_dependapk_wallpaper", true);
                    // The wallpaper id is both the PendingIntent request code and the notification
                    // id. A later install for the same wallpaper therefore replaces the earlier
                    // notification and updates its extras, instead of adding a second one.
                    int requestType = Integer.parseInt(dependWallpaperId);
                    PendingIntent pi = PendingIntent.getActivity(context,
                            requestType,
                            iWallpaper, PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification n = new Notification();
                    n.tickerText = context.getResources().getString(
                            R.string.ad_get_wallpaper_string);
                    n.icon = R.drawable.logo;
                    n.flags = Notification.FLAG_AUTO_CANCEL;
                    n.when = System.currentTimeMillis();
                    n.contentIntent = pi;
                    n.contentView = remoteView;
                    notificationManager.notify(Integer.parseInt(dependWallpaperId), n);
                }else{
                    logger.info("ad:{} download complete too later", packageName);
                }
            } else {
                logger.info("ad_package_name_install:{}", packageName);
            }
            // Runs whether or not an ad record was found.
            handlePackageEvent(context, packageName);
            bool = false;
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            logger.info("name: " + packageName);
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            logger.info("[InstallEventReceiver] name: "
                    + packageName + ",componentname:" + intent.getComponent());
            handlePackageEvent(context, packageName);
            bool = false;
        }
        if (bool)
            AppUtils.killIfNotRunning();
    }
}
