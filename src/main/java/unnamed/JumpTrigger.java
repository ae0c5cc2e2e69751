/*
 * Keeps one process-wide instance that answers installed-package and Google account queries
 * through a Context, and owns a JumpListener built around itself. init must run before
 * getInstance, because getInstance throws an Error while the context is still null; every check
 * reads that same context. Each package check walks the full list from getInstalledPackages and
 * stops at the first name match. The Google Play version queries return 0 or an empty string when
 * the store package is not in that list.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

public final class JumpTrigger {
    /**
     * Package-visible so JumpTriggerImpl logs through the same logger.
     */
    static final ILogger log = LoggerFactory.getLogger(JumpTrigger.class);

    private static JumpTrigger instance = new JumpTrigger();
    /**
     * Built during construction with this, so the listener's trigger always works on this
     * singleton and its context.
     */
    private JumpListener listener = new JumpTriggerImpl(this);
    Context context;

    public static JumpTrigger getInstance() {
        // Throws Error rather than an Exception, so catch (Exception) blocks around callers will
        // not absorb it.
        if (instance != null && instance.context == null) {
            throw new Error("JumpTrigger not initialize yet!");

        }
        return instance;
    }

    public static void init(Context context) {
        if (instance != null) {
            instance.context = context;
        }
    }

    /**
     * Returns false and logs when init has not supplied a context; the Google Play methods below
     * have no such guard.
     */
    public final boolean isPackageInstalled(String pkgName) {
        boolean result = false;
        if (context != null) {
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                if (info.packageName.equals(pkgName)) {
                    result = true;
                    break;
                }
            }
        } else {
            log.error("no context!!");
        }
        return result;
    }

    public final JumpListener getListener() {
        return listener;
    }

    private JumpTrigger() {
    }

    public final boolean isGooglePlayInstalled() {
        boolean hasInstalled = false;
        // Uses context without a null check, so calling this before init throws
        // NullPointerException.
        for (PackageInfo info : this.context.getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.equals("com.android.vending")) {
                hasInstalled = true;
                break;
            }
        }
        if (hasInstalled) {
            log.info("GooglePlay Installed!!");
        } else {
            log.error("GooglePlay isn't Installed");
        }
        return hasInstalled;
    }

    /**
     * Returns the versionCode of the first matching package, or 0 when Google Play is not
     * installed.
     */
    public final int getGooglePlayVersionCode() {
        int versionCode = 0;
        for (PackageInfo info : this.context.getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.equals("com.android.vending")) {
                versionCode = info.versionCode;
                break;
            }
        }
        return versionCode;
    }

    public final String getGooglePlayVersionName() {
        String versionCode = "";
        for (PackageInfo info : this.context.getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.equals("com.android.vending")) {
                versionCode = info.versionName;
                break;
            }
        }
        return versionCode;
    }

    /**
     * Any exception from the account lookup is logged and reported as false, the same as finding
     * no "com.google" accounts.
     */
    public final boolean hasGoogleAccount() {
        boolean hasAccount = false;
        try {
            AccountManager accountManager = AccountManager.get(context);
            Account accounts[] = accountManager.getAccountsByType("com.google");
            if (accounts.length > 0) {
                hasAccount = true;
                log.info("check account of Google,OK");
            } else {
                log.error("GooglePlay has't account of Google");
            }

        } catch (Exception e) {
            log.error("GooglePlay has't account of Google", e);
        }
        return hasAccount;
    }
}
