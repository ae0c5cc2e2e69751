/*
 * Finds the source entry for a wallpaper, preferring the user's saved copy in
 * "wallpaper_saved_resources" and falling back to the "wallpaper_item" catalog entry.
 * WallpaperSaver.prepare uses it through a shared instance that is created on first use.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

/**
 * 读取 资源对象
 * 
 */
public class WallpaperSourceLoader {
    /** 单例对象 */
    private static WallpaperSourceLoader instance;
    /** log 输出对象 */
    private ILogger logger = LoggerFactory.getLogger(WallpaperSourceLoader.class);
    /** 用户信息根路径 */
    private final String userPathPrefix = "wallpaper/user/";
    /** wallpaper key */
    private final String key = "video";
    /** wallpaper type */
    private final String type = "video";
    private final String mode = "mode";

    /**
     * 获取 WallpaperSourceLoader 单例对象
     * 
     * @return WallpaperSourceLoader 单例 对象
     */
    public static WallpaperSourceLoader getInstance() {
        // Created on the first call; later calls return the same object.
        if (null == instance) {
            instance = new WallpaperSourceLoader();
        }
        return instance;
    }

    /**
     * 加载 资源对象
     * 
     * @param wallpaperId 资源id
     * @return WallpaperSourceData 资源数据对象
     */
    final WallpaperSourceData load(String wallpaperId) {
        // 从配置文件中尝试去 资源数据信息
        WallpaperSourceData sourceData = WallpaperLocalManager.getSavedSourceData(wallpaperId);
        // 如果从配置文件中获取到资源数据
        if (sourceData != null) {
            logger.debug("PhotoWallpaperHandler save.xml is list size:"
                    + sourceData.getResourceList().size());
            // The saved entry's id is replaced with the requested id, so file paths later built
            // from getId() use the id the caller asked for.
            sourceData.setId(wallpaperId);
        }
        // 如果从配置文件中没有获取到
        if (sourceData == null) {
            // When no saved copy exists the catalog entry is used instead; the result is null when
            // neither store holds the id.
            logger.error("PhotoWallpaperHandler save.xml is null, wallpaperid:" + wallpaperId);
            // 尝试从默认资源配置中获取 资源数据。
            sourceData = WallpaperSourceManager.getInstance().getSourceDataFromDocument(wallpaperId);
        }
        // 返回 资源数据。
        return sourceData;
    }

}
