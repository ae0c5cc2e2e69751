/*
 * Tracks advertised app installs in a private SharedPreferences file. saveInstallStart maps the
 * advertised package name to an advertise id. checkInstallFinish, given a package name, removes
 * that entry, records a wallpaper_ad_install_finish statistic with the id and logs it. Both
 * methods are static, and the singleton instance holds no state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovel.common.data.simple.local.WallpaperAdvertiseData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.statistics.UADataStatistics;

public class PackageRegistry {
	
    private static final String INSTALL_START_SP_NAME = "ADVERTISE_INSTALL_START";
    private static PackageRegistry instance = new PackageRegistry();

    private PackageRegistry() {
    }
	
    public static PackageRegistry getInstance() {
        return instance;
    }

	private static final ILogger logger = LoggerFactory.getLogger(PackageRegistry.class);
	
	public static void saveInstallStart(WallpaperAdvertiseData advertiseData, Context context, String advertiseId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(INSTALL_START_SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        String software_pkg = advertiseData.getSoftware_pkg();
        // A later save for the same package overwrites the id stored earlier.
        edit.putString(software_pkg, advertiseId);
        
        // commit writes synchronously, so the entry is stored before this method returns.
        edit.commit();
    }

    public static boolean checkInstallFinish(Context context, String pkgName) {
        boolean result = false;

        SharedPreferences installStartSp = context.getSharedPreferences(
                INSTALL_START_SP_NAME, Context.MODE_PRIVATE);

        // "0" marks a missing entry, so an advertise id saved as "0" is also treated as having no
        // pending install.
        String defaultStartId = "0";
        String advertise_id = installStartSp
                .getString(pkgName, defaultStartId);

        if (!defaultStartId.equals(advertise_id)) {
            SharedPreferences.Editor edit = installStartSp.edit();
            // Removing the entry means a second call for the same package returns false and
            // records nothing.
            edit.remove(pkgName);
            edit.commit();
            result = true;

            UADataStatistics.getInstance().append(
                    "wallpaper_ad_install_finish", "1",
                    advertise_id);
            logger.info("[application] [{}] [{}]",
                    pkgName, advertise_id);
        }

        return result;
    }
}
