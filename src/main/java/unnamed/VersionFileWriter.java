/*
 * The version and wallpaper files each hold the app's independent_version meta-data value as text;
 * the time file holds the current time in milliseconds, and readTimeFile reads it back. A failed
 * wallpaper or time write starts a delayed retry thread carrying the next attempt number, and a
 * failed version write starts DelayedVersionWriter. lock keeps writeTimeFile's clearing and
 * rewriting of the time directory apart from readTimeFile.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import java.io.File;
import java.io.IOException;

/**
 * Writes per-package marker files, named by package name, under the AppConfig directories. Every
 * writer does nothing for the lenovo product.
 */
public class VersionFileWriter {
    private static final ILogger logger = LoggerFactory.getLogger(VersionFileWriter.class);
    /**
     * Shared by writeTimeFile and readTimeFile, so a read never runs while the directory is being
     * cleared and rewritten.
     */
    private static Object lock = new Object();

    public static void writeVersionFile(Context context) {
        if (!ProductType.lenovo.isCurrentProduct()) {
            String packageName = context.getPackageName();
            File file = new File(AppConfig.runPath + packageName);
            ensureParentDir(file);
            try {
                // Any existing file is deleted and an empty one created before the bytes are
                // written.
                if (file.exists()) {
                    file.delete();
                }
                if (!file.exists()) {
                    file.createNewFile();
                    logger.info("createNewFile() finish");
                }
                FileUtils.writeBytesFile(String.valueOf(readVersion(context)).getBytes(), file.getPath());
            } catch (IOException e) {
                logger.error("writeRun error:", e);
                // DelayedVersionWriter's retry calls writeWallpaperFile with attempt 2.
                new DelayedVersionWriter(context).start();
            }
        }
    }

    public static void writeWallpaperFile(Context context, int i) {
        if (!ProductType.lenovo.isCurrentProduct() && context != null) {
            String packageName = context.getPackageName();
            int readVersion = readVersion(context);
            File file2 = new File(AppConfig.wallpaperPath + packageName);
            ensureParentDir(file2);
            try {
                if (file2.exists()) {
                    file2.delete();
                }
                if (!file2.exists()) {
                    file2.createNewFile();
                    logger.info("createNewFile() finish");
                }
                FileUtils.writeBytesFile(String.valueOf(readVersion).getBytes(), file2.getPath());
            } catch (IOException e) {
                logger.error("writeWallpaper error:", e);
                // Attempt numbers run 1 to 4: a failure at 1, 2 or 3 schedules the next one and a
                // failure at 4 stops, so writeWallpaperFileOnce allows three delayed retries.
                if (i <= 3) {
                    new DelayedWallpaperWriter(context, i + 1).start();
                }
            }
        }
    }

    /**
     * The mkdirs result is not checked; if the directory still cannot be made, createNewFile
     * throws IOException and the callers' retry logic takes over.
     */
    private static void ensureParentDir(File file) {
        logger.info("ensureParrent()");
        File file2 = new File(file.getParent());
        if (!file2.exists()) {
            file2.mkdirs();
        }
    }

    public static void writeWallpaperFileOnce(Context context) {
        writeWallpaperFile(context, 1);
    }

    public static void writeTimeFile(Context context, int i) {
        if (!ProductType.lenovo.isCurrentProduct()) {
            String packageName = context.getPackageName();
            File file = new File(AppConfig.timePath + packageName);
            ensureParentDir(file);
            try {
                synchronized (lock) {
                    // Every entry in the time directory is deleted, whatever its name, so
                    // afterwards only the current package's file is there.
                    File[] listFiles = new File(file.getParent()).listFiles();
                    int length = listFiles.length;
                    for (int i2 = 0; i2 < length; i2++) {
                        File file2 = listFiles[i2];
                        if (file2.exists()) {
                            file2.delete();
                        }
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                        logger.info("createNewFile() finish");
                    }
                    FileUtils.writeBytesFile(String.valueOf(System.currentTimeMillis()).getBytes(), file.getPath());
                }
            } catch (IOException e) {
                logger.error("writeTime error:", e);
                if (i <= 3) {
                    new DelayedTimeWriter(context, i + 1).start();
                }
            }
        }
    }

    public static void writeTimeFileOnce(Context context) {
        writeTimeFile(context, 1);
    }

    /**
     * Returns -1 when the file is missing or reading throws IOException; otherwise the stored
     * millisecond value.
     */
    public static long readTimeFile(Context context) {
        long j = -1;
        String packageName = context.getPackageName();
        File file = new File(AppConfig.timePath + packageName);
        synchronized (lock) {
            if (file.exists()) {
                try {
                    j = Long.parseLong(new String(FileUtils.readBytesFile(file.getPath())));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return j;
    }

    /**
     * Flag 128 is PackageManager.GET_META_DATA, needed for metaData to be filled; Bundle.getInt
     * gives 0 for an absent key, and a null context or unknown package also yields 0.
     */
    private static int readVersion(Context context) {
        int i = 0;
        if (context != null) {
            try {
                i = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getInt("independent_version");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return i;
    }
}
