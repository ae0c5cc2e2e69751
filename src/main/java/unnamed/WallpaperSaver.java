/*
 * Saves photos for one wallpaper resource as local files and records them in that wallpaper's
 * source entry. Calls must run prepare, then savePhoto once per image, then finish. prepare loads
 * the entry and drops the old "video" resources for this resid, savePhoto writes each image and
 * appends a new resource, and finish stores the entry and updates the database row. The loaded
 * entry and the running file index are instance state shared by the three calls, so one instance
 * serves one batch.
 */
package unnamed;

import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.local.WallpaperResourceData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.DigestStringUtils;
import com.fenrovel.common.utils.string.StringUtils;

import java.util.Iterator;

/**
 * 保存每个图片.jgp 到本地文件中，并且进行 图片与WallpaperSourceData资源数据分析
 * 
 */
public class WallpaperSaver {
    private final String photoPathPrefix = "user/wallpaper/photo/";
    private final String keyName = "video";
    private final String typeName = "video";
    private String wallpaperId;
    private String resId;
    private WallpaperSourceData sourceData;
    private ILogger logger = LoggerFactory.getLogger(WallpaperSaver.class);
    /**
     * Numbers the files within a batch; prepare resets it to 0 and only a successful savePhoto
     * advances it.
     */
    private int index = 0;

    public WallpaperSaver(String wallpaperid, String resid) {
        wallpaperId = wallpaperid;
        resId = resid;
    }

    /**
     * 获取 wallpaper source data 数据对象
     * 
     * @return boolean , true 为存在wallpaper source data数据对象 ，false表示不存在
     */
    public final boolean prepare() {
        boolean res = false;
        // 获取资源数据。
        sourceData = WallpaperSourceLoader.getInstance().load(wallpaperId);
        if (sourceData != null) {
            try {
                // 遍历资源列表
                Iterator<WallpaperResourceData> iterator = sourceData.getResourceList().iterator();
                // Removing through the iterator keeps the traversal valid. A null resId makes
                // equals throw here when the list has entries; the exception is caught below and
                // prepare returns false.
                while (iterator.hasNext()) {
                    WallpaperResourceData item = iterator.next();
                    // Only entries matching both this resid and the "video" key are dropped, so
                    // resources of other resids survive and the dropped ones are replaced by the
                    // new photos.
                    if (resId.equals(item.getResid()) && keyName.equals(item.getKey())) {
                        // 删除对象
                        iterator.remove();
                    }
                }
                index = 0;
                res = true;
                logger.info("PhotoWallpaperBean start wallpaperid:{} resid:{}", wallpaperId, resId);
            } catch (Exception e) {
                logger.error("", e);
            }
        } else {
            logger.error("PhotoWallpaperBean WallpaperSourceData is null");
        }
        return res;
    }

    /**
     * 保持图片信息到本地文件
     * 
     * @param bytes , 图片的二进制数据
     * @param iscale , 图片标记
     */
    public final boolean savePhoto(byte[] bytes, String iscale) {
        boolean res = true;
        try {
            // An empty resId maps to folder "0". For example, wallpaper id 7 with an empty resId
            // gives user/wallpaper/photo/7/0/0.jpg.pet for the first photo, while the resource
            // itself still records the empty resId.
            String rdid = StringUtils.isEmpty(resId) ? "0" : resId;
            // 拼接文件地址
            String filePath = photoPathPrefix + sourceData.getId() + "/" + rdid + "/" + index
                    + ".jpg.pet";
            // 计算图片的hash值
            String hash = DigestStringUtils.hash(bytes);
            // 保存图片到本地文件
            FileUtils.writeBytesFile(bytes, FileUtils.getLocalPath(filePath));
            // 转化为统一的数据类型
            FileData fileData = new FileData();
            fileData.setLength(String.valueOf(bytes.length));
            fileData.setPath(filePath);
            fileData.setHash(hash);
            // 构造资源数据对象
            WallpaperResourceData resourceData = new WallpaperResourceData();
            resourceData.setKey(keyName);
            resourceData.setType(typeName);
            resourceData.getImage().copy(fileData);
            resourceData.setResid(resId);
            resourceData.setIscale(iscale);
            // 添加到 WallpaperSourceData 数据对象中
            sourceData.addResourceData(resourceData);
            // Incremented only after the entry is added, so a failed save leaves the same index
            // for the next photo.
            index++;
            logger.debug("PhotoWallpaperBean save path:" + filePath);
        } catch (Exception e) {
            // Any failure is logged and reported as false, including a null sourceData when
            // prepare was skipped or failed.
            res = false;
            logger.error("", e);
        }
        return res;
    }

    public final boolean finish() {
        boolean res = true;
        try {
            // Saved with sync true so the entry overwrites any earlier one. markExisting runs
            // after addMyPaper because addMyPaper resets exist to "0". Their boolean results are
            // not checked, so finish returns false only when an exception occurs.
            WallpaperLocalManager.saveSourceData(sourceData, true);
            WallpaperLocalManager.addMyPaper(sourceData.getId());
            WallpaperLocalManager.markExisting(sourceData.getId());
            logger.info("PhotoWallpaperBean start wallpaperid:{} resid:{}", wallpaperId, resId);
        } catch (Exception e) {
            res = false;
            logger.error("", e);
        }
        return res;
    }
}
