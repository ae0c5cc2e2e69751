/*
 * On the uninstall-shortcut action, passes the Context to
 * WallpaperSwitcher.handleUninstallShortcut. It does so only when the broadcast's packagename
 * extra is present and differs from this app's package; every other broadcast is only logged.
 */
package com.fenrovel.component.shutcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import unnamed.WallpaperSwitcher;

public class ShortCutReceiver extends BroadcastReceiver {

    private static final ILogger log = LoggerFactory.getLogger(ShortCutReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        log.info("receive a broadcast,action:{}", action);
        if ("com.selrorix.wallpaper.shortcut.UNINSTALL_SHORTCUT".equals(action)) {
            String intentPackagename = intent.getStringExtra("packagename");
            log.debug("shortcut:packagename :{};thispackagename:{}", intentPackagename, context.getPackageName());
            // A missing packagename, or one equal to this app's own package, is ignored.
            if (intentPackagename != null && !intentPackagename.equals(context.getPackageName())) {
                try {
                    // The returned instance is discarded; the call only precedes the static
                    // handler.
                    WallpaperSwitcher.getInstance();
                    WallpaperSwitcher.handleUninstallShortcut(context);
                } catch (Exception e) {
                    // Any exception is logged and swallowed, so onReceive always returns normally.
                    log.warn("", e);
                }
            }
        }
    }
}
