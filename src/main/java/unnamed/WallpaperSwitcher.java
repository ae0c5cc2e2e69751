package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

/**
 * Keeps one home screen shortcut for the wallpaper that is applied: when this app's wallpaper is
 * applied it installs its shortcut and asks the other wallpaper apps (ShortCutReceiver) to
 * remove theirs.
 */
public final class WallpaperSwitcher {
    private static final ILogger logger = LoggerFactory.getLogger(WallpaperSwitcher.class);
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    public static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
    public static final String ACTION_SWITCH = "com.selrorix.wallpaper.shortcut.UNINSTALL_SHORTCUT";
    private static final WallpaperSwitcher instance = new WallpaperSwitcher();

    private WallpaperSwitcher() {
    }

    public static WallpaperSwitcher getInstance() {
        return instance;
    }

    /**
     * The request to the launcher: the shortcut opens FenrovelActivity, marked as started from the
     * shortcut.
     */
    private static Intent createShortcutRequest(Context context, String action) {
        Intent shortcut = new Intent(Intent.ACTION_MAIN);
        shortcut.setComponent(new ComponentName(context, FenrovelActivity.class));
        shortcut.putExtra("entrance_is_shortcut", true);
        Intent request = new Intent(action);
        request.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);
        request.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.shortcut_name));
        return request;
    }

    public static void handleUninstallShortcut(Context context) {
        logger.info("uninstall shortcut");
        context.sendBroadcast(createShortcutRequest(context, ACTION_UNINSTALL_SHORTCUT));
    }

    private static void installShortcut(Context context) {
        logger.info("install shortcut");
        Intent request = createShortcutRequest(context, ACTION_INSTALL_SHORTCUT);
        request.putExtra("duplicate", false);
        request.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.shortcut));
        context.sendBroadcast(request);
    }

    /**
     * This app's wallpaper has just been applied.
     */
    public void onWallpaperApplied(Context context) {
        installShortcut(context);
        Intent switchIntent = new Intent(ACTION_SWITCH);
        switchIntent.putExtra("packagename", context.getPackageName());
        context.sendBroadcast(switchIntent);
    }

    /**
     * After an update the shortcut of the applied wallpaper is made again, so that it shows the
     * new name and icon.
     */
    public void onSoftUpdated(Context context) {
        if (AppUtils.isCurrentWallpaper(context)) {
            handleUninstallShortcut(context);
            installShortcut(context);
        }
    }
}
