/*
 * Gathers device, network, storage and server details behind static getters that answer
 * differently on and off Android. The androidPlatform flag, set when the class loads by probing
 * for an Android class, picks per call between ApplicationStatus values and fixed fallback values.
 * Server getters first honour the fenrovel.server system property through localAddress, and
 * otherwise choose an address by the ReleaseType that ApplicationStatus reports. useSDCard and
 * languageType are mutable static state shared by every caller; setUseSDCard changes the storage
 * root that getSystemRootPath and getRootPath build on their next call.
 */
package com.fenrovel.common.phone.util;

import com.fenrovel.common.utils.file.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneSystemStatus {

    /**
     * Read on each call of getSystemRootPath and getRootPath, so a change through setUseSDCard
     * moves later paths but not strings already built.
     */
    private static boolean useSDCard = true;

    /**
     * Probed once during class initialization and final, so every branch on it is fixed for the
     * life of the class; getProductName, getMyPaperIds and getWallpaperResourceID instead call
     * isAndroidPlatform and repeat the class lookup on each call.
     */
    final static boolean androidPlatform = isAndroidPlatform();

    /**
     * Stays zh_CN until setLangugeType runs; getLocale reports the constant's name.
     */
    private static PhoneSystemStatus.LanguageType languageType = PhoneSystemStatus.LanguageType.zh_CN;

    public static String getGrowth() {
        return "5";
    }

    public static boolean isUseSDCard() {
        return PhoneSystemStatus.useSDCard;
    }

    public static void setUseSDCard(final boolean useSDCard) {
        PhoneSystemStatus.useSDCard = useSDCard;
    }

    public static PhoneSystemStatus.LanguageType getLangugeType() {
        return PhoneSystemStatus.languageType;
    }

    /**
     * Returns the enum constant name, e.g. zh_CN by default or en_US after
     * setLangugeType(LanguageType.en_US); a null set earlier would make name() throw
     * NullPointerException.
     */
    public static String getLocale() {
        return PhoneSystemStatus.getLangugeType().name();
    }

    public static void setLangugeType(final PhoneSystemStatus.LanguageType languageType) {
        PhoneSystemStatus.languageType = languageType;
    }

    /**
     * Does nothing off Android; on Android it hands the work to the ApplicationStatus instance.
     */
    protected static void refreshCell() {
        if (PhoneSystemStatus.androidPlatform) {
            ApplicationStatus.getInstance().refreshCell();
        }
    }

    public static String getBackgroundPath() {
        return "bg.default";
    }

    /**
     * Passes false to getStoragePath whatever useSDCard holds, then appends bg.default.
     */
    public static String getBackgroundLocalPath() {
        return ApplicationStatus.getStoragePath(false) + PhoneSystemStatus.getBackgroundPath();
    }

    /**
     * From here on, getters return the ApplicationStatus value on Android and a fixed fallback
     * elsewhere, so code run off a device still gets well-formed values.
     */
    public static String getImei() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getDeviceId() : "test_0112345645679821102";
    }

    public static int getSoftCode() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getVersionCode() : 222;
    }

    public static String getPlatformVersion() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getOsRelease() : "2.3";
    }

    public static String getSDKVersion() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getSdkVersion() : "0";
    }

    public static String getMcc() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getCellMcc() : "";
    }

    public static String getMnc() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getCellMnc() : "";
    }

    public static String getLac() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getLac() : "";
    }

    public static String getCellId() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getCellId() : "";
    }

    public static String getBranch() {
        return "mainline";
    }

    public static String getChannelId() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getChannel() : "999";
    }

    public static String getProductName() {
        return PhoneSystemStatus.isAndroidPlatform() ? ApplicationStatus.getProductName() : "android-2.1-pet";
    }

    /**
     * Reports android on any platform, unlike the getters around it that branch on
     * androidPlatform.
     */
    public static String getPlatform() {
        return "android";
    }

    public static String getFileVersion() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getProductFileVersion() : "1.344";
    }

    public static String getTimezone() {
        return "GMT+8:00";
    }

    public static String getSoftVersion() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getVersionName() : "1.344";
    }

    public static String getModel() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getDeviceModel() : "default-android-phnoe";
    }

    /**
     * With the system property fenrovel.server set (for example http://127.0.0.1:8080/), every
     * server address is that base plus the path; unset, null, and the addresses below stay.
     */
    private static String localAddress(String path) {
        // Read on every call, and each server getter calls this twice, so changing the property at
        // run time takes effect on the next lookup.
        String base = System.getProperty("fenrovel.server");
        return base == null ? null : base + path;
    }

    /**
     * Property override first; otherwise the release type chooses the API base, with stage and
     * product sharing one host and differing only in the last path segment.
     */
    public static String getDefaultServers() {
        if (localAddress("a/1/") != null) return localAddress("a/1/");
        String url = null;
        // A null release type would make the switch below throw NullPointerException.
        final ReleaseType releaseType = PhoneSystemStatus.getSystemReleaseType();

        switch (releaseType) {
            case release: {
                url = "http://203.0.113.196/a/1/";
                break;
            }
            case stage: {
                url = "http://203.0.113.215/a/stage/";
                break;
            }
            case product: {
                url = "http://203.0.113.215/a/product/";
                break;
            }
            // Not reached by the three current ReleaseType constants; it repeats the release
            // address.
            default: {
                url = "http://203.0.113.196/a/1/";
                break;
            }
        }
        return url;
    }

    /**
     * Same pattern as getDefaultServers, but stage and product use separate hosts under
     * front/first/ while release keeps front/.
     */
    public static String getFrontAddress() {
        if (localAddress("fn/front/") != null) return localAddress("fn/front/");
        String url = null;
        final ReleaseType releaseType = PhoneSystemStatus.getSystemReleaseType();

        switch (releaseType) {
            case release: {
                url = "http://fn.mobileserver.example/front/";
                break;
            }
            case stage: {
                url = "http://en.mobileserver.example/front/first/";
                break;
            }
            case product: {
                url = "http://pn.mobileserver.example/front/first/";
                break;
            }
            default: {
                url = "http://fn.mobileserver.example/front/";
                break;
            }
        }
        return url;
    }

    public static String getDefaultFrontAddress() {
        if (localAddress("front/") != null) return localAddress("front/");
        String url = null;
        final ReleaseType releaseType = PhoneSystemStatus.getSystemReleaseType();

        switch (releaseType) {
            case release: {
                url = "http://203.0.113.200/front/";
                break;
            }
            case stage: {
                url = "http://203.0.113.215/front/stage/";
                break;
            }
            case product: {
                url = "http://203.0.113.215/front/product/";
                break;
            }
            default: {
                url = "http://203.0.113.200/front/";
                break;
            }
        }
        return url;
    }

    /**
     * Same override-then-switch pattern; stage and product put their segment before fenrovel/
     * rather than after it.
     */
    public static String getDefaultDownloadServers() {
        if (localAddress("fenrovel/") != null) return localAddress("fenrovel/");
        String url = null;
        final ReleaseType releaseType = PhoneSystemStatus.getSystemReleaseType();

        switch (releaseType) {
            case release: {
                url = "http://203.0.113.220/fenrovel/";
                break;
            }
            case stage: {
                url = "http://203.0.113.215/stage/fenrovel/";
                break;
            }
            case product: {
                url = "http://203.0.113.215/product/fenrovel/";
                break;
            }
            default: {
                url = "http://203.0.113.220/fenrovel/";
                break;
            }
        }
        return url;
    }

    public static String getMyPaperIds() {
        return PhoneSystemStatus.isAndroidPlatform() ? ApplicationStatus.getWallpaperMypaperIds() : null;
    }

    public static String getWallpaperResourceID() {
        return PhoneSystemStatus.isAndroidPlatform() ? ApplicationStatus.getWallpaperResourceId() : null;
    }

    public static String getSMSCenter() {
        return PhoneSystemStatus.androidPlatform ? "" : "";
    }

    /**
     * Off Android a 320x480 screen at 96 dpi is reported by this and the next two getters.
     */
    public static int getDensityDPI() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getScreenDensity() : 96;
    }

    public static int getHeightPixels() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getScreenHeight() : 480;
    }

    public static int getWidthPixels() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getScreenWidth() : 320;
    }

    /**
     * True exactly when running on Android.
     */
    public static boolean isBackgroundMode() {
        return PhoneSystemStatus.androidPlatform;
    }

    /**
     * getCurrentAPN returns the known APN while reloadAPN asks ApplicationStatus to refresh first;
     * off Android both report APN_WIFI.
     */
    public static PhoneSystemStatus.APN getCurrentAPN() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getApn() : PhoneSystemStatus.APN.APN_WIFI;
    }

    public static PhoneSystemStatus.APN reloadAPN() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.refreshAndGetApn() : PhoneSystemStatus.APN.APN_WIFI;
    }

    public static String getAPNProxy() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getApnProxy() : null;
    }

    /**
     * -1 off Android marks that no proxy port applies, paired with the null proxy from
     * getAPNProxy.
     */
    public static int getAPNPort() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getApnPort() : -1;
    }

    public static NetStatus getCurrentNetStatus() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getNetStatus() : NetStatus.wifi;
    }

    /**
     * Off Android both this and getRootPath are relative to the working directory.
     */
    public static String getSystemRootPath() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getStoragePath(PhoneSystemStatus.useSDCard) : "./";
    }

    /**
     * Root plus release folder plus slash: off Android getReleasePath gives build, so ./build/; on
     * Android with product path app and the stage type it gives the storage path followed by
     * app_stage/.
     */
    public static String getRootPath() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getStoragePath(PhoneSystemStatus.useSDCard) + PhoneSystemStatus.getSystemReleaseType().getReleasePath() + "/"
                : "./" + PhoneSystemStatus.getSystemReleaseType().getReleasePath() + "/";
    }

    /**
     * Same override and switch as the other server getters; the three release types map to
     * separate hosts sharing the a/1/ua/ path.
     */
    public static String getUAURL() {
        if (localAddress("a/1/ua/") != null) return localAddress("a/1/ua/");
        String url = null;
        final ReleaseType releaseType = PhoneSystemStatus.getSystemReleaseType();

        switch (releaseType) {
            case release: {
                url = "http://c1.mobileserver.example/a/1/ua/";
                break;
            }
            case stage: {
                url = "http://stage.mobileserver.example/a/1/ua/";
                break;
            }
            case product: {
                url = "http://product.mobileserver.example/a/1/ua/";
                break;
            }
            default: {
                url = "http://c1.mobileserver.example/a/1/ua/";
                break;
            }
        }
        return url;
    }

    /**
     * Mirrors getUAURL with stat/ in place of ua/.
     */
    public static String getStatisticURL() {
        if (localAddress("a/1/stat/") != null) return localAddress("a/1/stat/");
        String url = null;
        final ReleaseType releaseType = PhoneSystemStatus.getSystemReleaseType();

        switch (releaseType) {
            case release: {
                url = "http://c1.mobileserver.example/a/1/stat/";
                break;
            }
            case stage: {
                url = "http://stage.mobileserver.example/a/1/stat/";
                break;
            }
            case product: {
                url = "http://product.mobileserver.example/a/1/stat/";
                break;
            }
            default: {
                url = "http://c1.mobileserver.example/a/1/stat/";
                break;
            }
        }
        return url;
    }

    /**
     * Paths are resolved by FileUtils.getLocalPath under res/; pkgName demo gives res/demo.dat,
     * and a null pkgName becomes res/null.dat through string concatenation.
     */
    public static String getStepFilePath(final String pkgName) {
        return FileUtils.getLocalPath("res/" + pkgName + ".dat");
    }

    /**
     * No extension is added here: pkgName demo gives res/ua/demo.
     */
    public static String getStatFilePath(final String pkgName) {
        return FileUtils.getLocalPath("res/ua/" + pkgName);
    }

    public static String getStatisticFilePath() {
        return FileUtils.getLocalPath("res/sa.dat");
    }

    public static String getAdvertiseFilePath() {
        return FileUtils.getLocalPath("res/ad.dat");
    }

    public static boolean isSDCardMounted() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.isSdcardMounted() : false;
    }

    public static boolean isSDCardRemoved() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.isSdcardRemoved() : false;
    }

    /**
     * Loading android.app.Activity succeeds only where the Android framework classes are on the
     * classpath; ClassNotFoundException means a plain JVM.
     */
    public static boolean isAndroidPlatform() {
        boolean validatePlatform = false;
        try {
            Class.forName("android.app.Activity");
            validatePlatform = true;
        } catch (final ClassNotFoundException e1) {
            validatePlatform = false;
        }
        return validatePlatform;
    }

    /**
     * Off Android an empty list is returned rather than null, so callers can iterate without a
     * check.
     */
    public static List getPhoneBook() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getContacts() : new ArrayList(0);
    }

    public static String getResource() {
        return "android-2.1-pet";
    }

    public static String getPackageName() {
        return PhoneSystemStatus.androidPlatform ? ApplicationStatus.getPackageName() : "com.fenrovel";
    }

    /**
     * This and killLastLogcatPid do nothing off Android.
     */
    public static void putLastLogcatPid(final int pid) {
        if (PhoneSystemStatus.androidPlatform) {
            ApplicationStatus.saveLastPid(pid);
        }
    }

    public static void killLastLogcatPid() {
        if (PhoneSystemStatus.androidPlatform) {
            ApplicationStatus.killLastProcess();
        }
    }

    /**
     * Every server getter and getRootPath route through this, so its value picks both remote
     * addresses and local folders.
     */
    public static ReleaseType getSystemReleaseType() {
        return ApplicationStatus.getReleaseType();
    }

    public static ReleaseType getPoductReleaseType() {
        return ApplicationStatus.getProductType();
    }

    public static enum NetStatus {
        wifi ,
        turning ,
        disconnect ,
        phoneNet ;
    }

    /**
     * Each constant selects a server set, a local folder suffix and a database file.
     */
    public static enum ReleaseType {
        product ,
        stage ,
        release;

        /**
         * Off Android every type shares the folder build; on Android release uses the product path
         * as is, and stage and product append _stage or _product, e.g. app becomes app_stage.
         */
        public final String getReleasePath() {
            if (!PhoneSystemStatus.androidPlatform) {
                return "build";
            }

            String productString = ApplicationStatus.getProductPath();
            switch (this) {
                case release: {
                    break;
                }
                case stage: {
                    productString += "_stage";
                    break;
                }
                case product: {
                    productString += "_product";
                    break;
                }
            }
            return productString;
        }

        /**
         * Each of the three constants sets its own name, so the empty initial value is not
         * returned for any of them.
         */
        public final String getDBName() {
            String dbName = "";
            switch (this) {
                case release: {
                    dbName = "Fenrovel_Release.db";
                    break;
                }
                case stage: {
                    dbName = "Fenrovel_Stage.db";
                    break;
                }
                case product: {
                    dbName = "Fenrovel_Product.db";
                    break;
                }
            }
            return dbName;
        }
    }

    public static enum ProductUseType {
        release ,
        show ;
    }

    public static enum APN {
        APN_WIFI ,
        APN_NET ,
        APN_WAP ,
        APN_UNKOWN ;
    }

    /**
     * current type
     */
    public static enum PROCESS_TYPE {
        unknown ,
        wallpaper ,
        main_page ,
        edit_page ;
    }

    public static enum LanguageType {
        zh_CN ,
        en_US ;
    }
}
