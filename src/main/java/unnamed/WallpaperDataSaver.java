/*
 * Stores a batch of image byte arrays as local files under an existing wallpaper catalog entry and
 * registers each file as a resource. saveImages looks the wallpaper up in the "wallpaper_item"
 * document and writes each array to disk. It appends one resource entry per file, stores the
 * enlarged entry in the saved-resources document, and then updates the wallpaper's database row
 * through WallpaperLocalManager.
 */
package unnamed;

import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.local.WallpaperResourceData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.DigestStringUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * 保存资源图片
 */
public final class WallpaperDataSaver {
    /** 单例对象 */
    public static WallpaperDataSaver instance;
    /** log 输出对象 */
    private ILogger logger = LoggerFactory.getLogger(getClass());

    /**
     * 保存壁纸资源信息
     * @param wallpaperId , 资源对应的 id
     * @param bytes , 图片资源数据列表
     * @return boolean, true 表示保存成功，false 表示保存失败
     * @throws IOException , 抛出IO 异常
     */
    public final boolean saveImages(String wallpaperId, List bytes) throws IOException {
        // 从资源管理器中 获取已有的资源信息
        WallpaperSourceData sourceData = WallpaperSourceManager.getInstance()
                .getSourceDataFromDocument(wallpaperId);
        // Without a catalog entry there is no id to build file paths from, so nothing is written
        // and false is returned.
        if (sourceData == null) {
            logger.error("WallpaperCategoryHandler id not exist : " + wallpaperId);
            return false;
        }
        // 资源的用户路径
        String userPathPrefix = "wallpaper/user/" + sourceData.getId() + "/";
        // 判断是否有新的壁纸信息
        if (bytes != null && bytes.size() > 0) {
            // 保存资源信息
            int i = 0;
            // i numbers the files from 0 in list order, so three arrays give 0.jpg.pet, 1.jpg.pet
            // and 2.jpg.pet under wallpaper/user/<id>/. New entries are appended to those already
            // in the entry, so earlier resources stay in its list.
            for (Iterator it = bytes.iterator(); it.hasNext(); i++) {
                // Every element must be a byte array; any other type fails this cast with
                // ClassCastException.
                byte[] b = (byte[]) it.next();
                // 壁纸名称
                String fileName = userPathPrefix + i + ".jpg.pet";
                // 计算 hash 值
                String hash = DigestStringUtils.hash(b);
                // 保存到本地文件
                FileUtils.writeBytesFile(b, FileUtils.getLocalPath(fileName));
                FileData fileData = new FileData();
                fileData.setLength(String.valueOf(b.length));
                fileData.setPath(fileName);
                fileData.setHash(hash);
                WallpaperResourceData resData = new WallpaperResourceData();
                resData.setKey("video");
                resData.setType("video");
                resData.getImage().copy(fileData);
                sourceData.addResourceData(resData);
                logger.info("WallpaperCategoryHandler save path:" + fileName);
            }
        } else {
            // A null or empty list still falls through to the save and database steps below, so
            // the row is updated even though no file was written.
            logger.error("WallpaperCategoryHandler save list is null or empty");
        }
        WallpaperLocalManager.saveSourceData(sourceData, true);
        // addMyPaper resets the exist flag to "0", so markExisting must run after it for the row
        // to end up marked present. markExisting's result, false when no row exists for the id, is
        // what this method returns.
        WallpaperLocalManager.addMyPaper(wallpaperId);
        return WallpaperLocalManager.markExisting(sourceData.getId());
    }
}
