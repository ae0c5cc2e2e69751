/*
 * Static helpers read and write settings through the document provider. The "netinfo" section
 * holds the sound and background-update flags, and the "simple_key" section holds wallpaper keys.
 * Setting the current wallpaper first records the previous id in shared preferences, then stores
 * the new url, then refreshes the locally cached background. An animation-type background deletes
 * the cached file, and any other background has its image bytes copied there.
 */
package com.fenrovel.util.function;

import android.content.SharedPreferences;

import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.phone.util.PhoneFileUtils;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.xml.document.DocumentProvider;

import java.io.IOException;

import unnamed.SystemStatusPrefs;
import unnamed.TagBuilder;
import unnamed.TextFormatter;
import unnamed.WallpaperSourceManager;

public class PetSetting {

    private static ILogger logger = LoggerFactory.getLogger(PetSetting.class);

    public static String getAboutInfo() {
        String version = DocumentProvider.getProvider().getVersion();
        // The about template gets the document version as its "version" tag before the text is
        // formatted.
        TagBuilder config = new TagBuilder("${client.android.about.info.skill}");
        config.addTag("version", version);
        return TextFormatter.format(config.builder.toString());
    }

    public static String getAutoUpdateState() {
        String enablesound = DocumentProvider.getProvider().getValueByKey("netinfo", "bkgrdupdate");
        // An unset value is reported as "false"; any stored string is returned as it is.
        if (enablesound == null) {
            enablesound = "false";
        }
        return enablesound;
    }

    public static String getCurrentWallpaper() {
        // Null when no wallpaper has been stored.
        String url = getSimpleKey("currentWallpaper");
        return url;
    }

    @Deprecated
    public static String getCurrentWallpaperBackgroundImage() {
        String path = getSimpleKey("current_wallpaper_bg_path");
        return path;
    }

    public static boolean getEnableSound() {
        boolean enable = true;
        String enablesound = DocumentProvider.getProvider().getValueByKey("netinfo", "enablesound");
        // Unset means enabled; otherwise only "true" (ignoring case) enables, matching how
        // FlashEngine.getInstance reads the same key.
        if (!(enablesound == null)) {
            enable = false;
            try {
                enable = Boolean.parseBoolean(enablesound);
            } catch (Exception e) {
            }
        }
        return enable;
    }

    public static String getSimpleKey(String key) {
        String value = DocumentProvider.getProvider().getValueByKey("simple_key", key);
        logger.info("getSimpleKey key=" + key + ":value=" + value);
        return value;
    }

    public static void saveCurrentWallpaperBackground() {
        String url = PetSetting.getCurrentWallpaper();
        WallpaperSourceManager.getInstance();
        WallpaperSourceData sourceData = WallpaperSourceManager.getSourceData(url, true);
        // With no source data or no background, the path stays empty and still goes to the read
        // branch, where any exception is only printed.
        String path = "";
        if (sourceData != null) {
            FileData background = sourceData.getBackground();
            if (background != null) {
                path = background.getPath();
            }
        }
        logger.info("pet setting current bg_path:{}", path);
        // Backgrounds such as "bg.swf.pet", "bg.vla" or "bg.swf" remove the cached background
        // file; others such as "bg.jpg" are read and written over it.
        if (path.endsWith(".swf.pet") || path.endsWith(".vla") || path.endsWith(".swf")) {
            FileUtils.deleteFile(PhoneSystemStatus.getBackgroundLocalPath());
        } else {
            try {
                byte[] abyte = PhoneFileUtils.readFile(path);
                PetSetting.writeDefaultBackGroundBitmap(abyte);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setAutoUpdateState(String enable) {
        DocumentProvider.getProvider().setValueByKey("netinfo", "bkgrdupdate", enable);
    }

    public static void setCurrentWallpaper(String url) {
        SystemStatusPrefs status = SystemStatusPrefs.createInstance();
        // The previous id must be read before setSimpleKey overwrites it, and commit writes it
        // synchronously.
        String lastestID = PetSetting.getCurrentWallpaper();
        SharedPreferences.Editor editor = status.prefs.edit();
        editor.putString("key_lastest_wallpaper_id", lastestID);
        editor.commit();
        setSimpleKey("currentWallpaper", url);
        // Must run after setSimpleKey, because it looks up the background from the stored current
        // wallpaper.
        saveCurrentWallpaperBackground();
    }

    public static void setEnableSound(boolean enable) {
        // Stored as "true" or "false"; this only writes the setting and does not change the
        // running engine's audio.
        DocumentProvider.getProvider().setValueByKey("netinfo", "enablesound", String.valueOf(enable));
    }

    public static void setSimpleKey(String key, String value) {
        DocumentProvider.getProvider().setValueByKey("simple_key", key, value);
        logger.info("setSimpleKey result=:key=" + key + ":value=" + value);
    }

    public static void writeDefaultBackGroundBitmap(byte[] byte1) throws IOException {
        // Null bytes write nothing and leave any existing file in place.
        if (byte1 != null) {
            FileUtils.writeBytesFile(byte1, PhoneSystemStatus.getBackgroundLocalPath());
        }
    }

}
