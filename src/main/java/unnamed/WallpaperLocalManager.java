/*
 * Wraps the local wallpaper table and the "wallpaper_saved_resources" document store behind static
 * helpers. Row flags (favorite, unread, exist, like) are strings, and most helpers read "1" as
 * set. Helpers fetch a row through WallpaperDao, change its flags and write it back through
 * saveLocalData. Source entries holding a wallpaper's resource list go to the document store
 * through saveSourceData and come back through getSavedSourceData. Rotation reads the
 * "currentWallpaper" setting, picks a neighbour from the favourite lists and records the choice in
 * "latestCurrentWallpaper".
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.data.simple.protocol.SimpleWallpaperUploadProtocol;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.core.service.ServiceProvider;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.util.function.PetSetting;
import com.fenrovel.xml.document.DocumentProvider;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.SimpleProtocolParameters;

import java.util.List;

/**
 * 壁纸信息本地管理
 * 
 * 由data 层提供服务获取本地数据。
 * 并且提供基础操作 ，提供服务给上层使用。
 * 
 */
public class WallpaperLocalManager {
    private static ILogger logger = LoggerFactory.getLogger(WallpaperLocalManager.class);

    /**
     * 根据id 在本地数据库中获取数据 。
     * @param context , context
     * @param id , id 
     * @return WallpaperLocalData 
     */
    public static WallpaperLocalData getLocalData(Context context, String id) {
        // Only this lookup initialises the database helper when getInstance returns null. Every
        // other helper here calls getInstance without that check, so they rely on the helper
        // already existing.
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        if (null == databaseHelper) {
            databaseHelper = DatabaseHelper.init(context);
        }
        return databaseHelper.getWallpaperDatabase().getWallpaperById(id);
    }

    /**
     * 将local data 数据保存到数据库
     * @param localData , local data 
     * @param sync , sync
     */
    private static void saveLocalData(WallpaperLocalData localData, boolean sync) {
        // The sync flag is passed unchanged to WallpaperDao.updateWallpaper.
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        WallpaperDao wallpaperDao = databaseHelper.getWallpaperDatabase();
        wallpaperDao.updateWallpaper(localData, sync);
    }

    /**
     * 
     * update source data.
     *
     * @param sourceData
     */
    public static void saveSourceData(WallpaperSourceData sourceData) {
        // Uses sync false, so an existing saved entry whose item data has no id is left in place.
        saveSourceData(sourceData, false);
    }

    /**
     * 
     * update source data.
     * when sync is false, a saved entry whose item data has no id is kept.
     *
     * @param sourceData
     * @param sync
     */
    public static void saveSourceData(WallpaperSourceData sourceData, boolean sync) {
        // With sync true the entry is written unconditionally, replacing any earlier entry under
        // the same id.
        if (sync) {
            logger.debug("save wallpapersourcedata " + sourceData.getId());
            DocumentProvider.getProvider().putDocumentData("wallpaper_saved_resources",
                    sourceData.getId(), sourceData);
        } else {
            WallpaperSourceData old = getSavedSourceData(sourceData.getId());
            // Example: an earlier entry whose item data id is set is overwritten, while an earlier
            // entry whose item data id is null blocks the write.
            if (old == null || (old != null && old.getItemData().getId() != null)) {
                logger.debug("save wallpapersourcedata " + sourceData.getId());
                DocumentProvider.getProvider().putDocumentData("wallpaper_saved_resources",
                        sourceData.getId(), sourceData);
            } else {
                logger.debug("not save wallpapersourcedata " + sourceData.getId());

            }
        }

    }

    /**
     * Sends the saved source entry of the wallpaper currently set in PetSetting to the server as
     * an upload protocol. The document for that id is refreshed before it is read, and the
     * callback is attached to the query.
     */
    public static void uploadCurrentWallpaper(IProtocolCallBack callBack) {
        String currentId = PetSetting.getCurrentWallpaper();
        DocumentProvider.getProvider().refresh("wallpaper_saved_resources", currentId);
        WallpaperSourceData data = (WallpaperSourceData) DocumentProvider.getProvider()
                .getDocumentData("wallpaper_saved_resources", currentId);

        SimpleWallpaperUploadProtocol protocol = new SimpleWallpaperUploadProtocol();
        protocol.setSourceData(data);

        SimpleProtocolParameters param = new SimpleProtocolParameters(protocol);
        param.setCallback(callBack);
        ServiceProvider.getServiceProvider().toQuery(param);
    }

    /**
     * 收藏某个壁纸
     * 首先 查看本地数据库中是否有这个数据
     * 然后 更新本地数据库中的数据
     * 
     * @param resourceId ,  resourceId 
     * @return boolean ture 表示 成功 ， false 表示更新失败 
     */
    public static boolean addMyPaper(String resourceId) {
        return addMyPaper(resourceId, false);
    }

    /**
     * Returns false only when no row exists for the id; otherwise the row is rewritten and true is
     * returned.
     */
    public static boolean addMyPaper(String resourceId, boolean sync) {
        WallpaperLocalData localData = findLocalData(resourceId);
        if (null == localData) {
            logger.debug("addMyPaper id:{} is null", resourceId);
            return false;// 本地信息不完整
        }
        // 设置数据，提供操作。
        localData.setLike("");
        localData.setUnread("1");
        // Like is cleared to "" and unread set to "1" whatever the type. Favourite is set only for
        // "wallpaper" and "static" rows, so other types keep their previous favourite value.
        if ("wallpaper".equals(localData.getType()) || "static".equals(localData.getType())) {
            localData.setFavorite("1");
        } else {
            logger.debug("addMyPaper id:{}, type:{}", localData.getId(), localData.getType());
        }
        // Exist is reset to "0" here, so callers that have just written the files call
        // markExisting afterwards to set it to "1".
        localData.setExist("0");
        // Stores the save time as epoch milliseconds in string form.
        localData.setTime(String.valueOf(System.currentTimeMillis()));

        saveLocalData(localData, sync);
        return true;
    }

    /**
     * 查询本地数据库 收藏的, 并且存在的 壁纸个数
     * 
     * @return int , 收藏  并且 存在的 壁纸个数 
     */
    public static int countFavoriteExisting() {
        // 查询数据库
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        WallpaperDao wallpaperDao = databaseHelper.getWallpaperDatabase();
        return wallpaperDao.countFavoriteExisting();
    }

    /**
     * 取消收藏
     * @param id , id 
     * @return boolean , true 为操作成功 ，false 为操作失败 
     */
    public static boolean removeMyPaper(String id) {
        logger.debug("[removeMyPaper][id=" + id + "]");
        WallpaperLocalData localData = findLocalData(id);
        // Saved with sync true when a row exists, then the stored source entry for the id is
        // replaced with null. Every path that completes returns true.
        if (localData != null) {
            localData.setFavorite("0");
            saveLocalData(localData, true);
        }
        // 删除资源信息，
        DocumentProvider.getProvider().putDocumentData("wallpaper_saved_resources", id, null);

        return true;
    }

    /**
     * Moves to the favourite after the current one and stores it both as the current wallpaper and
     * as "latestCurrentWallpaper", which getNextWallpaperId later compares against.
     */
    public static String resolveCurrentWallpaper() {

        String current = PetSetting.getSimpleKey("currentWallpaper");
        // 首先从未读 收藏资源中查询 。
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        WallpaperDao wallpaperDao = databaseHelper.getWallpaperDatabase();
        List list = wallpaperDao.getFavoriteUnread();
        String nextId = findNextWallpaperId(current, list);
        // 如果都一样了，则找己有的资源
        if (nextId.length() == 0 || nextId.equals(current)) {
            list = wallpaperDao.getFavoriteExisting();
            nextId = findNextWallpaperId(current, list);
        }
        PetSetting.setSimpleKey("latestCurrentWallpaper", nextId);
        PetSetting.setCurrentWallpaper(nextId);
        return nextId;
    }

    /**
     * 根据资源id 从本地数据中获取 数据信息，并且判断 是否存在 。
     * @param id 
     * @return boolean 
     */
    public static boolean isExisting(String id) {
        WallpaperLocalData data = findLocalData(id);
        // A missing row counts as not existing; only "1" counts as existing.
        return data == null ? false : "1".equals(data.getExist());
    }

    /**
     * 找到下一个壁纸
     * @param id , id 
     * @param list , list 
     * @return String , wallpaper id 
     */
    private static String findNextWallpaperId(String id, List list) {
        // Example with ids [a, b, c]: id b gives index 2 and returns c. Id c gives 3, which wraps
        // to 0 and returns a. An id not in the list leaves index 0 and also returns a. If an id
        // occurs twice, the later match decides. An empty list returns "".
        String nextId = "";
        if (list.size() == 0) {
            nextId = "";
        } else {
            int index = 0;
            // 先找到index
            for (int i = 0; i < list.size(); i++) {
                WallpaperLocalData item = (WallpaperLocalData) list.get(i);
                if (item.getId().equals(id)) {
                    index = i + 1;
                }
            }
            // 如果已经超出边界了，则使用0
            if (index == list.size()) {
                index = 0;
            }
            WallpaperLocalData local = (WallpaperLocalData) list.get(index);
            nextId = local.getId();
        }
        return nextId;
    }

    /**
     * Picks the neighbour before the current wallpaper among existing favourites, the opposite
     * direction to findNextWallpaperId. Example with [a, b, c]: current b gives a, current a gives
     * -1 which wraps to c, and an id not in the list leaves index 0 and gives a. The result is
     * cleared to "" when it equals the stored "latestCurrentWallpaper".
     */
    public static String getNextWallpaperId() {
        String current = PetSetting.getSimpleKey("currentWallpaper");
        String nextId = "";
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        WallpaperDao wallpaperDao = databaseHelper.getWallpaperDatabase();
        List list = wallpaperDao.getFavoriteExisting();
        if (list.size() == 0) {
            // 表示当前没有，可以使用的
            nextId = "";
        } else {
            int index = 0;
            // 先找到index
            for (int i = 0; i < list.size(); i++) {
                WallpaperLocalData item = (WallpaperLocalData) list.get(i);
                if (item.getId().equals(current)) {
                    index = i - 1;
                }
            }
            // 如果已经超出边界了，则使用最后一个
            if (index == -1) {
                index = list.size() - 1;
            }
            WallpaperLocalData local = (WallpaperLocalData) list.get(index);
            nextId = local.getId();
        }
        String latestCurrent = PetSetting.getSimpleKey("latestCurrentWallpaper");
        if (nextId != null && nextId.equals(latestCurrent)) {
            nextId = "";
        }
        return nextId;
    }

    public static boolean isFavorite(String id) {
        WallpaperLocalData data = findLocalData(id);
        // Only "1" counts as favourite; a missing row gives false.
        return data == null ? false : "1".equals(data.getFavorite());
    }

    public static int countFavoriteUnread() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        WallpaperDao wallpaperDao = databaseHelper.getWallpaperDatabase();
        return wallpaperDao.countFavoriteUnread();
    }

    @Deprecated
    public static List getFavoriteMissingList() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        WallpaperDao wallpaperDao = databaseHelper.getWallpaperDatabase();
        return wallpaperDao.getFavoriteMissing();
    }

    /**
     * 喜欢某个壁纸
     * @param id 
     * @return boolean
     */
    public static boolean markLiked(String id) {
        boolean flag = false;
        WallpaperLocalData data = findLocalData(id);
        if (data != null) {
            // Like is written with sync false, unlike markExisting and removeMyPaper, which save
            // with sync true.
            data.setLike("1");
            saveLocalData(data, false);
            flag = true;
        }
        return flag;
    }

    /**
     * Bulk update straight on the "wallpaper" table. Only rows that are favourite, existing and
     * unread all at once get unread set to 0.
     */
    public static void clearUnread() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        WallpaperDao wallpaperDao = databaseHelper.getWallpaperDatabase();
        SQLiteDatabase database = DatabaseHelper.getInstance().getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("_unread", 0);
        database.update("wallpaper", values, "_favorite=1 and _exist=1 and _unread=1", null);
    }

    /**
     * Returns false when no row exists for the id; otherwise exist becomes "1" and the row is
     * saved with sync true.
     */
    public static boolean markExisting(String id) {
        boolean flag = true;
        WallpaperLocalData data = findLocalData(id);
        if (data == null) {
            flag = false;
        } else {
            data.setExist("1");
            saveLocalData(data, true);
        }
        return flag;
    }

    /**
     * Plain DAO lookup with no initialisation fallback; callers in this class test the result for
     * null to detect a missing row.
     */
    public static WallpaperLocalData findLocalData(String id) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        WallpaperDao wallpaperDao = databaseHelper.getWallpaperDatabase();

        return wallpaperDao.getWallpaperById(id);
    }

    /**
     * 根据资源id 从资源配置文件中获取资源信息。
     * @param id ,id 
     * @return WallpaperSourceData ，为null 或者 有效的数据 。
     */
    public static WallpaperSourceData getSavedSourceData(String id) {
        // Reads the "wallpaper_saved_resources" store written by saveSourceData, not the
        // "wallpaper_item" catalog used by WallpaperSourceManager. Null means nothing is saved for
        // the id.
        DocumentProvider.getProvider().refresh("wallpaper_saved_resources", id);
        return (WallpaperSourceData) DocumentProvider.getProvider().getDocumentData(
                "wallpaper_saved_resources", id);
    }
}
