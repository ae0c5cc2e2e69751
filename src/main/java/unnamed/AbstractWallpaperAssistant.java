/*
 * Finds wallpaper archives in a shared directory, unpacks them, reads each id from its file name
 * and stores the matching wallpaper record. start runs the scan with the assistant itself as the
 * FileFilter, so accept decides which files come back and may already delete or apply a favorite
 * on the way. processFiles then unpacks each file, reads the id's source document, copies its
 * fields into the database row, registers the id with WallpaperLocalManager and, when autoApply is
 * set, hands it to the subclass's applyWallpaper. scanPath and documentProvider are set in init,
 * which the ActivityWallpaperAssistant and InvisibleWallpaperAssistant constructors call.
 */
package unnamed;

import android.content.Context;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.WallpaperItemData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.util.function.PetSetting;
import com.fenrovel.xml.document.DocumentProvider;
import com.fenrovel.xml.document.IDocumentProvider;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.zip.ZipException;

/**
 * Scans a shared directory for "wallpaper-<id>.selrorix.zip" files, unzips them and registers each
 * id, applying it if autoApply is set. The class doubles as the FileFilter for that scan.
 */
public abstract class AbstractWallpaperAssistant implements FileFilter, WallpaperAssistant {
    protected static final ILogger logger = LoggerFactory.getLogger(ActivityWallpaperAssistant.class);
    /**
     * Appended to the parent of the local path by getScanPath; it is public and not final, so a
     * change affects every later getScanPath call.
     */
    public static String sharedDirSuffix = "/.selrorix/shared/";
    /**
     * zipSuffix and filePrefix frame the id in each archive name: accept, unzipAndParseId and the
     * single-file path in scanWallpaperFiles all build or cut names from these two.
     */
    private static String zipSuffix = ".selrorix.zip";
    private static String filePrefix = "wallpaper-";
    protected Context context;
    protected IDocumentProvider documentProvider;
    protected String scanPath;
    protected AssistantListener listener;
    /**
     * Null means every matching archive is taken; otherwise scanWallpaperFiles looks for that one
     * file name only and accept rejects archives with any other id.
     */
    protected String wallpaperId = null;
    /**
     * Defaults to true, so each newly registered id is applied unless setAutoApply(false) is
     * called before start.
     */
    protected boolean autoApply = true;

    /**
     * Returns the id between the prefix and suffix, e.g. "wallpaper-42.selrorix.zip" gives "42".
     * Returns null for non-zip names, for names that do not start with the prefix, or when
     * unzipping throws ZipException or IOException.
     */
    private static String unzipAndParseId(File file) {
        String substring;
        String str;
        String str2 = null;
        try {
            if (file.getName().endsWith(zipSuffix)) {
                String str3;
                long currentTimeMillis = System.currentTimeMillis();
                logger.debug("unzip file path:{}", file.getPath());
                // The archive is unpacked and deleted before its name is parsed, so a name that
                // yields no id is still unpacked and removed.
                FileUtils.unZipFile(file.getPath(), "");
                long currentTimeMillis2 = System.currentTimeMillis();
                logger.info("[unzip time] {}", Long.valueOf(currentTimeMillis2 - currentTimeMillis));
                file.delete();
                str = file.getName();
                int indexOf = str.indexOf(filePrefix);
                int indexOf2 = str.indexOf(zipSuffix);
                // indexOf != 0 rejects names not starting with the prefix, and the second test
                // needs the suffix after it. For "wallpaper-7" plus the suffix, indexOf is 0 and
                // indexOf2 is 11, so the substring from 10 to 11 yields "7".
                if (indexOf != 0 || indexOf2 <= indexOf) {
                    ILogger iLogger = logger;
                    str3 = "[unZip] [can't catch wallpaperID] [fileName:%s]";
                    Object[] objArr = new Object[]{str};
                    iLogger.error(String.format(str3, objArr));
                    substring = str2;
                } else {
                    substring = str.substring(indexOf + filePrefix.length(), indexOf2);
                    ILogger iLogger = logger;
                    str3 = "[unZip] [wallpaperID:%s] [fileName:%s]";
                    Object[] objArr2 = new Object[]{substring, str};
                    iLogger.verbose(String.format(str3, objArr2));
                }
            } else {
                substring = str2;
            }
            return substring;
        } catch (ZipException e) {
            logger.error("", e);
            return str2;
        } catch (IOException e2) {
            logger.error("", e2);
            return str2;
        }
    }

    /**
     * Returns null when scanPath is not a directory or listing throws, a one-element or empty
     * array when wallpaperId is set, otherwise whatever accept lets through.
     */
    private File[] scanWallpaperFiles() {
        File[] listFiles;
        logger.info("[scan()] start");
        try {
            File file = new File(this.scanPath);
            if (file.isDirectory()) {
                if (this.wallpaperId != null) {
                    // The path is joined by plain concatenation, so scanPath must end with a
                    // separator, as the suffix getScanPath appends does.
                    File file2 = new File(new StringBuilder(this.scanPath).append(filePrefix).append(this.wallpaperId).append(zipSuffix).toString());
                    listFiles = file2.exists() ? new File[]{file2} : new File[0];
                } else {
                    listFiles = file.listFiles(this);
                }
                logger.debug(String.format("[scan()] finish [file length : %d]", new Object[]{Integer.valueOf(listFiles.length)}));
            } else {
                logger.warn("scan path is not a Directory:{}" + this.scanPath);
                listFiles = null;
            }
        } catch (Exception e) {
            logger.error("scan file error:", e);
            listFiles = null;
        }
        return listFiles;
    }

    /**
     * Must run before start: documentProvider is assigned only here, and scanPath here or by
     * setScanPath.
     */
    protected final void init() {
        this.scanPath = getScanPath();
        this.documentProvider = DocumentProvider.getProvider();
    }

    /**
     * z true processes the files on the calling thread; false hands them to AssistantScanTask on a
     * new thread and returns at once. A null or empty scan result does nothing.
     */
    public final void start(Context context, boolean z) {
        // context is stored before the scan because accept may already call applyWallpaper, which
        // InvisibleWallpaperAssistant uses to send a broadcast.
        this.context = context;
        File[] scanWallpaperFiles = scanWallpaperFiles();
        if (scanWallpaperFiles != null && scanWallpaperFiles.length > 0) {
            if (z) {
                try {
                    processFiles(scanWallpaperFiles);
                } catch (Exception e) {
                    logger.warn("AbstractAssistant start", e);
                }
            } else {
                new Thread(new AssistantScanTask(this, scanWallpaperFiles)).start();
            }
        }
    }

    public final void setWallpaperId(String str) {
        this.wallpaperId = str;
    }

    public final void setListener(AssistantListener listener) {
        this.listener = listener;
    }

    public final void setAutoApply(boolean z) {
        this.autoApply = z;
    }

    /**
     * Works in two passes: first it unpacks every file and collects ids, then for each id it loads
     * the source document and writes the database row. Ids are packed from index 0, so when a file
     * yields none the trailing slots stay null and the second pass skips them.
     */
    public final void processFiles(File[] fileArr) {
        String[] strArr = null;
        if (!(fileArr == null || fileArr.length == 0)) {
            strArr = new String[fileArr.length];
            int i = 0;
            for (File file : fileArr) {
                // i2 counts attempts: it starts at 1 and rises after each try, so three failures
                // take it to 4 and end the loop; a non-null id ends it at once.
                int i2 = 1;
                // up to three attempts per file
                while (true) {
                    String unzipAndParseId = unzipAndParseId(file);
                    if (unzipAndParseId != null) {
                        strArr[i] = unzipAndParseId;
                        i++;
                    }
                    i2++;
                    if (i2 >= 4 || unzipAndParseId != null) {
                        break;
                    }
                }
            }
        }
        if (strArr != null) {
            for (String substring : strArr) {
                if (substring == null) {
                    continue;
                }
                this.documentProvider.refresh("wallpaper_item", substring);
                SimpleData documentData = this.documentProvider.getDocumentData("wallpaper_item", substring);
                WallpaperSourceData sourceData;
                // Only WallpaperSourceData can be stored; any other type or a missing document is
                // logged and the id is skipped.
                if (documentData instanceof WallpaperSourceData) {
                    sourceData = (WallpaperSourceData) documentData;
                } else if (documentData != null) {
                    logger.error("can't cast from SimpleData to WallpaperSourceData :{}", documentData.getClass().getName());
                    sourceData = null;
                } else {
                    logger.error("can't cast from SimpleData to WallpaperSourceData :simpledata is null");
                    sourceData = null;
                }
                if (sourceData == null) {
                    logger.error("[handle() wallpaperSourcedata is null] [wallpaperID:{}]", substring);
                } else {
                    WallpaperDao wallpaperDatabase = DatabaseHelper.getInstance().getWallpaperDatabase();
                    logger.info("wallpaperDatabase has been got");
                    WallpaperLocalData localData;
                    try {
                        // A failed lookup is treated like a missing row, so a fresh
                        // WallpaperLocalData is filled and saved instead.
                        localData = wallpaperDatabase.getWallpaperById(substring);
                    } catch (Exception e) {
                        logger.error("AbstractAssistant:", e);
                        localData = null;
                    }
                    logger.info("localData has been query");
                    if (localData == null) {
                        localData = new WallpaperLocalData();
                    }
                    // Top-level fields come from sourceData, thumbnail fields from its item data;
                    // values on a loaded row are overwritten field by field.
                    WallpaperItemData itemData = sourceData.getItemData();
                    localData.setId(sourceData.getId());
                    localData.setType(sourceData.getType());
                    localData.setHash(sourceData.getHash());
                    localData.setSequence(sourceData.getSequence());
                    localData.setName(sourceData.getName());
                    localData.setEnable(sourceData.getEnable());
                    localData.setSearch(sourceData.getSearch());
                    localData.getThumbnail().setPath(itemData.getThumbnail().getPath());
                    localData.getThumbnail().setLength(itemData.getThumbnail().getLength());
                    localData.getThumbnail().setUrl(itemData.getThumbnail().getUrl());
                    localData.getThumbnail().setHash(itemData.getThumbnail().getHash());
                    // The row is saved before addMyPaper, so it stays in the database even when
                    // registration returns false.
                    wallpaperDatabase.saveWallpaper(localData);
                    // markExisting, saveSourceData and applyWallpaper run only when addMyPaper
                    // succeeds; markExisting's result is only logged.
                    if (WallpaperLocalManager.addMyPaper(substring, true)) {
                        logger.info("MyPaperHandler.addMyPaper true");
                        if (WallpaperLocalManager.markExisting(substring)) {
                            logger.info("MyPaperHandler.updateExist({}) return is true", (Object) substring);
                        } else {
                            logger.warn("MyPaperHandler.updateExist({}) return is false", (Object) substring);
                        }
                        WallpaperLocalManager.saveSourceData(sourceData);
                        logger.info(String.format("[handle()] [wallpaperID:%s] [has been set to mypaper]", new Object[]{substring}));
                        if (this.autoApply) {
                            applyWallpaper(substring);
                        }
                    } else {
                        logger.error("MyPaperHandler.addMyPaper false");
                    }
                }
            }
            if (this.listener != null) {
                logger.info("invoke listener's onFinish()!");
                AssistantListener assistantListener = this.listener;
            }
        }
    }

    /**
     * Names must start with the prefix and end with the suffix. Non-favorite ids pass when no
     * target id is set or they match it; a favorite matching the target has its archive deleted
     * without unpacking.
     */
    public boolean accept(File file) {
        String name = file.getName();
        int indexOf = name.indexOf(filePrefix);
        int indexOf2 = name.indexOf(zipSuffix);
        if (name.startsWith(filePrefix) && name.endsWith(zipSuffix) && indexOf == 0 && indexOf2 > indexOf) {
            // The id sits between the prefix and the suffix: "wallpaper-42.selrorix.zip" gives "42".
            String substring = name.substring(filePrefix.length(), indexOf2);
            if (!WallpaperLocalManager.isFavorite(substring)) {
                logger.debug(String.format("[accept() return true;] [pathname:%s]", new Object[]{file}));
                return this.wallpaperId == null || this.wallpaperId.equals(substring);
            } else if (this.wallpaperId == null || this.wallpaperId.equals(substring)) {
                file.delete();
                // A favorite that is already the current wallpaper is rejected without being
                // applied again.
                String currentWallpaper = PetSetting.getCurrentWallpaper();
                if (currentWallpaper != null) {
                    if (currentWallpaper.equals(substring)) {
                        logger.debug(String.format("[accept() return false;] [pathname:%s]", new Object[]{file}));
                        return false;
                    }
                }
                if (this.autoApply && (this.wallpaperId == null || (this.wallpaperId != null && this.wallpaperId.equals(substring)))) {
                    applyWallpaper(substring);
                } else if (this.autoApply || !(this.wallpaperId == null || (this.wallpaperId != null && this.wallpaperId.equals(substring)))) {
                    logger.debug(String.format("[accept() return false;] [pathname:%s]", new Object[]{file}));
                    return false;
                } else {
                    return true;
                }
            }
        }
        logger.debug(String.format("[accept() return false;] [pathname:%s]", new Object[]{file}));
        return false;
    }

    /**
     * Takes the parent of the local path and appends "/.selrorix/shared/", e.g. "/a/b" becomes
     * "/a/.selrorix/shared/". For lenovo, String.replace substitutes every ".selrorix" occurrence in the
     * whole path.
     */
    public final String getScanPath() {
        String localPath = FileUtils.getLocalPath("");
        localPath = new File(localPath).getParent() + sharedDirSuffix;
        return ProductType.lenovo.isCurrentProduct() ? localPath.replace(".selrorix", ProductType.getDirSuffix()) : localPath;
    }

    /**
     * Any path that is not an existing directory is ignored and the previous one kept; since
     * constructors call init, a value set here afterwards is what the next start scans.
     */
    public final void setScanPath(String str) {
        if (new File(str).isDirectory()) {
            this.scanPath = str;
            logger.debug(String.format("[setScanPath()] [The scanPath is set to %s]", new Object[]{str}));
            return;
        }
        logger.debug(String.format("[setScanPath()] [%s is not a path]", new Object[]{str}));
    }

    /**
     * Receives the parsed id; called from processFiles, on the worker thread when start got false,
     * and from accept during the scan itself.
     */
    protected abstract void applyWallpaper(String str);
}
