/*
 * Routes system broadcasts to SelroRixService. Media mount and scan-finished events are passed on
 * only while this app is the current wallpaper. Package add and remove first update
 * PackageRegistry and are forwarded only when AdvertiseHelper reports a match. Download completion
 * is always forwarded with its download id. When no service was started, as on boot or unmount,
 * AppUtils.killIfNotRunning is called.
 */
package com.selrorix;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenrovel.common.utils.log.LoggerFactory;

import unnamed.AdvertiseHelper;
import unnamed.AppUtils;
import unnamed.PackageRegistry;

public class PetMainReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        String action = paramIntent.getAction();
        ComponentName componentName = null;
        LoggerFactory.getLogger(PetMainReceiver.class).info("petmainreceiver action=" + action + ", packeage=" + paramContext.getPackageName());
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // nothing to start on boot
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)
                || Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
            if (AppUtils.isCurrentWallpaper(paramContext)) {
                Intent intent = new Intent(paramContext, SelroRixService.class);
                intent.setAction("com.fenrovel.action_handle_sdcard");
                // Only mounts carry key_media_mounted; scanner-finished sends the same action
                // without it.
                if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                    intent.putExtra("key_media_mounted", true);
                }
                componentName = paramContext.startService(intent);
            }
        } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_EJECT.equals(action)) {
            LoggerFactory.getLogger(PetMainReceiver.class).info("ACTION_MEDIA_UNMOUNTED");

        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            try {
                // getSchemeSpecificPart strips the "package:" scheme, leaving the bare package
                // name. A missing data URI throws and is caught below, so nothing is forwarded.
                String packageName = paramIntent.getData().getSchemeSpecificPart();
                PackageRegistry.getInstance();
                PackageRegistry.checkInstallFinish(paramContext, packageName);
                if (AdvertiseHelper.checkAndClearAdvertise(paramContext, packageName)) {
                    Intent intent = new Intent(paramContext, SelroRixService.class);
                    intent.setAction(action);
                    intent.setData(paramIntent.getData());
                    componentName = paramContext.startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                Intent intent = new Intent(paramContext, SelroRixService.class);
                intent.setAction(action);
                // 0 is used when the broadcast has no download id.
                long downloadId = paramIntent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                intent.setData(paramIntent.getData());
                intent.putExtra("ID", downloadId);
                componentName = paramContext.startService(intent);
        }
        // startService returns null when the service is not found, so a failed start also leads to
        // the kill check.
        if (componentName == null) {
            AppUtils.killIfNotRunning();
        }
    }
}
