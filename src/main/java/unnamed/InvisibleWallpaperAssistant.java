/*
 * Applies a wallpaper without an activity: it stores the id as current in PetSetting, broadcasts
 * an intent whose data extra is "flash-" plus the id, and appends a statistics event carrying the
 * id.
 */
package unnamed;

import android.content.Intent;

import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.util.function.PetSetting;

public class InvisibleWallpaperAssistant extends AbstractWallpaperAssistant {
    InvisibleWallpaperAssistant() {
        init();
    }

    protected final void applyWallpaper(String str) {
        LoggerFactory.getLogger(InvisibleWallpaperAssistant.class).info("invoke InvisibleWallpaperAssistant.setWallpaper(" + str + ")");
        PetSetting.setCurrentWallpaper(str);
        // The isCurrentWallpaper result is only logged.
        boolean z = AppUtils.isCurrentWallpaper(this.context);
        LoggerFactory.getLogger(InvisibleWallpaperAssistant.class).info("isShow(" + z + ")");
        Intent intent = new Intent("com.selrorix.foreground.invoke.wallpaper.when.ipc.is.error");
        intent.putExtra("data", "flash-" + str);
        // context is the one start stored, which is set before any scan can reach this method.
        this.context.sendBroadcast(intent);
        UADataStatistics.getInstance().append("le_wallpaper_set", "1", str);
        LoggerFactory.getLogger(InvisibleWallpaperAssistant.class).info("sendbroadcast:" + intent.toString());
    }
}
