/*
 * Handles wallpaper catalog entries and the server requests about them. Catalog entries live in
 * the "wallpaper_item" document and are read with getSourceDataFromDocument, while getSourceData
 * can prefer the user's saved copy kept by WallpaperLocalManager. The list query, likes and
 * download requests are built as protocol objects and handed to ServiceProvider. File downloads go
 * through DownloadTaskManager with a WallpaperDownloadListener. changeBackground crops the current
 * background image to the screen and hands it to the live wallpaper's change animation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.local.WallpaperLikedData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.data.simple.protocol.SimpleWallpaperDownloadProtocol;
import com.fenrovel.common.data.simple.protocol.SimpleWallpaperLikeProtocol;
import com.fenrovel.common.data.simple.protocol.SimpleWallpaperListProtocol;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.DownloadTaskManager;
import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.core.service.IServiceTask;
import com.fenrovel.core.service.ServiceProvider;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.util.function.PetSetting;
import com.fenrovel.xml.document.DocumentProvider;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.SimpleProtocolParameters;
import com.selrorix.FenrovelApplication;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class WallpaperSourceManager {

    /** 壁纸资源管理器单例 */
    private static WallpaperSourceManager instance = new WallpaperSourceManager();
    /** log 输出 实例 */
    ILogger logger = LoggerFactory.getLogger(getClass());
    /** 壁纸喜欢的ids */
    private Set likedIds = new HashSet();

    /**
     * 壁纸资源管理器构造函数
     */
    private WallpaperSourceManager() {
    }

    /**
     * 获取 壁纸资源管理器实例。
     * @return WallpaperSourceManager 壁纸资源管理器实例。
     */
    public static WallpaperSourceManager getInstance() {

        if (instance == null) {
            instance = new WallpaperSourceManager();
        }
        return instance;
    }

    /**
     * 根据资源信息 id ，获取id 对应的资源信息。
     * @param wallpaperId , 资源id
     * @param already ,
     * @return WallpaperSourceData ，返回壁纸资源信息
     */
    public static WallpaperSourceData getSourceData(String wallpaperId, boolean already) {
        WallpaperSourceData data = null;

        // With already true the saved copy wins. If it is missing, or already is false, the
        // catalog entry is returned, which may be null.
        if (already) {
            // 如果 已经存在了本地数据，则直接使用本地资源配置文件，然后进行转化。
            data = WallpaperLocalManager.getSavedSourceData(wallpaperId);
        }

        // 尝试 获取
        return data == null ? getSourceDataFromDocument(wallpaperId) : data;
    }

    /**
     * update the down source data.
     *
     * @param sourceData
     * @return boolean
     */
    public static boolean saveSourceData(WallpaperSourceData sourceData) {
        // Writes the catalog store "wallpaper_item", not the saved-resources store used by
        // WallpaperLocalManager.saveSourceData.
        return DocumentProvider.getProvider().putDocumentData(
                "wallpaper_item", sourceData.getId(), sourceData);
    }

    /**
     * query the wallpaper list from service provider.
     *
     * @param callBack
     * @return boolean
     */
    public static boolean queryWallpaperList(IProtocolCallBack callBack) {
        return queryWallpaperList(callBack, false, false);
    }

    /**
     * query the wallpaper list if should send.
     *
     * @param callBack
     * @param force
     * @param waitResult
     * @return boolean
     */
    public static boolean queryWallpaperList(IProtocolCallBack callBack, boolean force,
            boolean waitResult) {
        boolean flag = false;
        SendScheduleChecker scheduleConfig = new SendScheduleChecker();
        // force bypasses SendScheduleChecker. Otherwise, when the schedule says the list is not
        // due, nothing is sent and false is returned.
        if (force || scheduleConfig.shouldSend(SendPackageType.wallpaper_list)) {
            SimpleWallpaperListProtocol protocol = new SimpleWallpaperListProtocol();
            String time = PetSetting.getSimpleKey("wallpaper_refresh_time");
            String full_time = PetSetting
                    .getSimpleKey("wallpaper_refresh_full_time");
            // The last refresh times kept in settings are sent with the request.
            protocol.setTime(time);
            protocol.setFull_time(full_time);

            SimpleProtocolParameters param = new SimpleProtocolParameters(protocol);
            param.setCallback(callBack);
            IServiceTask task = ServiceProvider.getServiceProvider().toQuery(param);
            // The send is recorded as soon as toQuery returns and before its result is checked, so
            // a failed request still counts against the schedule.
            scheduleConfig.markSent(SendPackageType.wallpaper_list);
            // With waitResult the caller blocks on task.get(): a non-null result gives true and
            // any Throwable gives false. Without it, true only means the query was handed to
            // ServiceProvider.
            if (waitResult) {
                try {
                    if (task.get() != null) {
                        flag = true;
                    }
                } catch (Throwable t) {

                }
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * get the source data from document provider
     *
     * @param wallpaperId
     * @return WallpaperSourceData
     */
    public static WallpaperSourceData getSourceDataFromDocument(String wallpaperId) {
        Object data = DocumentProvider.getProvider().getDocumentData(
                "wallpaper_item", wallpaperId);
        // Anything stored under the id that is not a WallpaperSourceData is treated as absent.
        return data == null || !(data instanceof WallpaperSourceData) ? null
                : (WallpaperSourceData) data;
    }

    public static void sendLikes() {
        SimpleWallpaperLikeProtocol protocol = new SimpleWallpaperLikeProtocol();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        WallpaperDao wallpaperDao = databaseHelper.getWallpaperDatabase();
        List list = wallpaperDao.getLikeStatusList();
        // Each row from getLikeStatusList becomes a pair that carries its like value as the type.
        // The local value is then rewritten to "2" when it was "0" and to "3" otherwise, with sync
        // false, before the request is sent. Nothing is sent for an empty list.
        if (list.size() > 0) {
            for (Iterator i = list.iterator(); i.hasNext();) {
                WallpaperLocalData localData = (WallpaperLocalData) i.next();
                WallpaperLikedData pair = new WallpaperLikedData();
                String liked = localData.getLike();
                pair.setId(localData.getId());
                pair.setType(liked);
                protocol.getWallpaperLikedList().add(pair);
                if ("0".equals(liked)) {
                    localData.setLike("2");
                } else {
                    localData.setLike("3");
                }
                wallpaperDao.updateWallpaper(localData, false);
            }
            SimpleProtocolParameters param = new SimpleProtocolParameters(protocol);
            ServiceProvider.getServiceProvider().toQuery(param);
        }
    }

    /**
     * 
     * query the schedule is enabled.
     *
     * @param scheduleName
     * @return boolean
     */
    public static boolean isScheduleEnabled(String scheduleName) {
        boolean result = true;
        // Defaults to enabled: with no "schedules" document, or no property for the name, the
        // result is true. Otherwise only the exact string "true" enables, so "TRUE" or "yes"
        // disable.
        SimpleData scheduleData = DocumentProvider.getProvider().getDocumentData("schedules");
        if (scheduleData != null) {
            String enabled = (String) scheduleData.getProperty(scheduleName);
            if (enabled != null) {
                result = "true".equals(enabled);
            }
        }
        return result;
    }

    /**
     * 
     * query the file type is video.
     *
     * @param path
     * @return boolean
     */
    private static boolean isVideoFile(String path) {
        // Decides by file suffix only; the file itself is not opened.
        return path.endsWith(".swf") || path.endsWith(".swf.pet") || path.endsWith(".vla");
    }

    /**
     * Sends a like with type "1" at most once per id and returns "喜欢". Repeated calls return
     * "已经喜欢过了" without contacting the server. The liked ids are held only in the instance's
     * in-memory set and the database row is not touched.
     */
    public final String like(String wallpaperId) {
        String ret = "已经喜欢过了";

        if (!likedIds.contains(wallpaperId)) {
            SimpleWallpaperLikeProtocol protocol = new SimpleWallpaperLikeProtocol();
            WallpaperLikedData pair = new WallpaperLikedData();

            String liked = "1";
            pair.setId(wallpaperId);
            pair.setType(liked);
            protocol.getWallpaperLikedList().add(pair);
            SimpleProtocolParameters param = new SimpleProtocolParameters(protocol);
            ServiceProvider.getServiceProvider().toQuery(param);
            likedIds.add(wallpaperId);
            ret = "喜欢";
        }
        return ret;
    }

    /**
     * 
     * @param localData
     * @param taskListener
     */
    public final void download(WallpaperLocalData localData, ITaskListener taskListener) {
        getInstance();
        WallpaperSourceData sourceData = this.getSourceDataFromDocument(localData.getId());
        // The download is skipped only when a catalog entry exists and its hash equals the local
        // row's hash; a missing entry or a missing hash forces a download.
        boolean download = false;
        if (sourceData == null || sourceData.getHash() == null
                || (!sourceData.getHash().equals(localData.getHash()))) {
            download = true;
        }

        if (!download) {
            if (taskListener != null) {
                // When nothing needs downloading the listener is told finish with a null argument.
                taskListener.onFinish(null);
            }
            logger.info("id:{}, download:{}", localData.getId(), download);

        } else {
            logger.info("id:{}, download:{}", localData.getId(), download);
            // start to download
            String group = "wallpaper_item_" + localData.getId();
            // The group name ties the task to this wallpaper id, e.g. id 15 gives
            // "wallpaper_item_15". The file is described by the local row's hash, with its short
            // hash placed in the path field.
            FileData data = new FileData();
            data.setHash(localData.getHash());
            data.setPath(localData.getShort_hash());

            DownloadTaskData downloadData = new DownloadTaskData();
            downloadData.setFileData(data);
            DownloadTaskGroup download1 = DownloadTaskManager.getManager().addTask(downloadData);
            download1.create(new WallpaperDownloadListener(this, taskListener, localData, group));
            download1.setName(group);
            // Only requests that come with a listener are raised to highest priority; the others
            // keep the group's default.
            if (taskListener != null) {
                download1.setPriority(DownloadTaskGroup.Priority.highest);
            }
            download1.start();
        }
    }

    /**
     * 
     * add download request.
     *
     * @param wallpaperId
     * @return String
     */
    public final String addDownload(String wallpaperId) {
        logger.info("wallpaper add download " + wallpaperId);
        // A non-numeric id is sent as 0 because parseLong falls back to the given default; the
        // method always returns "".
        long id = StringUtils.parseLong(wallpaperId, 0L);
        SimpleWallpaperDownloadProtocol param = new SimpleWallpaperDownloadProtocol();
        param.setWallpaper_id(id);
        SimpleProtocolParameters protocolParameters = new SimpleProtocolParameters(param);
        ServiceProvider.getServiceProvider().toQuery(protocolParameters);
        return "";
    }

    public final void changeBackground() {
        logger.debug("startBackgroundChangedAnimation");
        // The screen size in pixels is the size of the cropped bitmap handed to the animation.
        int screenWidth = FenrovelApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = FenrovelApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
        String currentBgPath = PhoneSystemStatus.getBackgroundLocalPath();
        SystemStatusPrefs prefs = SystemStatusPrefs.createInstance();
        String wallpaperId = prefs.getLastestWallpaperId();
        getInstance();
        // The previous background comes from the saved entry of the latest wallpaper id, falling
        // back to the catalog entry; when neither exists no animation runs.
        WallpaperSourceData data = WallpaperSourceManager.getSourceData(wallpaperId, true);
        if (data != null) {
            String preBgPath = data.getBackground().getPath();
            String currentWallpaper = PetSetting.getCurrentWallpaper();
            boolean centerAlign = WallpaperMenu.isSlideWallpaper(currentWallpaper);
            logger.debug("pre:" + preBgPath + " current:" + currentBgPath);
            // The animation is skipped when either the previous or the current background has a
            // video suffix, since those files are not decoded as bitmaps here.
            if (isVideoFile(preBgPath) || isVideoFile(currentBgPath)) {

                logger.error("bg is swf,return");
                return;
            }
            File f = new File(currentBgPath);
            if (!f.exists()) {

                logger.error("currentBgPath:" + currentBgPath + " does not exists");
                return;
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = true;
            Bitmap currentBitmap = BitmapFactory.decodeFile(currentBgPath, decodeOptions);
            if (currentBitmap == null) {
                logger.error("currentBgPath:" + currentBgPath + " cannot be decoded");
                return;
            }
            Bitmap clipArea = Bitmap.createBitmap(screenWidth, screenHeight,
                    Bitmap.Config.ARGB_8888);
            Bitmap canvasBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                    Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setDither(true);

            // The larger scale factor is used so the image covers the whole screen, and the
            // overflow on the other axis is split evenly. Example: a 1000x1000 image on a
            // 1080x1920 screen gives scaleX 1.08 and scaleY 1.92. scaleY wins, the image becomes
            // 1920 wide, offsetX is -(1920-1080)/2 = -420 and offsetY is 0.
            float scaleX = (float) screenWidth / (float) currentBitmap.getWidth();
            float scaleY = (float) screenHeight / (float) currentBitmap.getHeight();
            float offsetX, offsetY;
            boolean scaleV = false;
            if (scaleY > scaleX) {
                scaleV = true;
            }
            float actualScale = scaleV ? scaleY : scaleX;
            offsetX = scaleV ? -(scaleY * currentBitmap.getWidth() - screenWidth) / 2.0f : 0;
            offsetY = scaleV ? 0 : -(currentBitmap.getHeight() * scaleX - screenHeight) / 2.0f;
            Matrix matrix = new Matrix();
            matrix.postScale(actualScale, actualScale);
            // For slide wallpapers the matrix is positioned from the live wallpaper's current
            // offsets instead of being centred by the offsets above.
            if (centerAlign) {
                WallpaperMenu.centerImageMatrix(
                        FenrovelLiveWallpaper.getInstance().getOffsets(), currentBitmap, matrix);
            } else {
                matrix.postTranslate(offsetX, offsetY);
            }
            // The scaled image is drawn into a screen-sized bitmap, which clips it, and that
            // result is copied into the bitmap passed to the animation.
            new Canvas(clipArea).drawBitmap(currentBitmap, matrix, paint);
            new Canvas(canvasBitmap).drawBitmap(clipArea, 0, 0, null);

            // The decoded source and the clip bitmap are released here. canvasBitmap is not
            // recycled because it is handed to the animation.
            currentBitmap.recycle();
            clipArea.recycle();
            FenrovelLiveWallpaper.getInstance().startBackgroundChangedAnimation(canvasBitmap);

        }
    }
}
