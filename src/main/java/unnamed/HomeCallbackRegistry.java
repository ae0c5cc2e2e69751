/*
 * Starts a home-screen refresh in one call. The wallpaper list query goes out with the given
 * callback, but only when its schedule is due. The advertise refresh, the tag sync and the
 * pending-advertise report then follow, in that order.
 */
package unnamed;

import com.fenrovel.component.wallpaper.WallpaperListCallback;

/**
 * 处理回调函数
 * 
 */
public final class HomeCallbackRegistry {

    /**
     * 刷新壁纸，以及广告信息。
     * 
     * @param callback ,
     *            WallpaperListCallback
     */
    public static void register(WallpaperListCallback callback) {
        WallpaperSourceManager.getInstance().queryWallpaperList(callback);// 更新壁纸的网络链接
        AdvertiseManager.getInstance().refreshAdvertises();// 更新广告的网络链接
        WallpaperTagManager.getInstance().syncWallpaperTags();// 更新资源标签的网络链接
        AdvertiseHelper.reportPendingAdvertise();
    }
}
