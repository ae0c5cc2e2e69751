/*
 * Manages wallpaper files in the app's local storage: it unpacks a downloaded wallpaper zip and
 * records its resources, and it builds a background resource record from an image saved under
 * user/wallpaper/bg/. unzipWallpaperData works from the database record for a source id. When the
 * unzip succeeds, it saves the resource list and marks the wallpaper present, and an activity set
 * through setActivity is told when that step is done. Paths are kept relative and resolved with
 * FileUtils.getLocalPath.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.local.WallpaperResourceData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.DigestStringUtils;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.ui.activity.BaseActivity;

import java.io.File;

public class WallpaperFileManager {
   private final String wallpaperDir;
   private final String backgroundDir;
   private static WallpaperFileManager instance;
   /**
    * Optional; it is notified after each unzip attempt that reaches the unzip step.
    */
   private BaseActivity activity;
   private ILogger logger;

   public WallpaperFileManager() {
      this.wallpaperDir = "user/wallpaper/";
      this.backgroundDir = "bg/";
      logger = LoggerFactory.getLogger(WallpaperFileManager.class);
   }

   public static WallpaperFileManager getInstance() {
      if(instance == null) {
         instance = new WallpaperFileManager();
      }

      return instance;
   }

   /**
    * Absolute form of the background path; for example, name sky resolves
    * user/wallpaper/bg/sky.jpg.pet.
    */
   public static String getLocalBgPath(String name) {
      return FileUtils.getLocalPath(getBgFilePath(name));
   }

   // Creates the background directories if needed and returns the relative path of the background file.
   private static String getBgFilePath(String name) {
      // The parent directory is created first because mkdir makes only one level, so creating bg
      // alone would fail if user/wallpaper/ were missing.
      String dirPath = FileUtils.getLocalPath("user/wallpaper/");
      File wallpaperDirFile = new File(dirPath);
      if(!wallpaperDirFile.exists()) {
         wallpaperDirFile.mkdir();
      }

      dirPath = FileUtils.getLocalPath("user/wallpaper/bg/");
      File bgDirFile = new File(dirPath);
      if(!bgDirFile.exists()) {
         bgDirFile.mkdir();
      }

      StringBuilder builder = new StringBuilder();
      name = builder.append("user/wallpaper/bg/").append(name).append(".jpg.pet").toString();
      return name;
   }

   public final void setActivity(BaseActivity activity) {
      this.activity = activity;
   }

   /**
    * Returns true only when the unzip reports a positive count. A missing database record, a
    * missing zip file, a result of zero or less, or any exception gives false.
    */
   public final boolean unzipWallpaperData(WallpaperSourceData sourceData) {
      try {
         WallpaperLocalData localData = DatabaseHelper.getInstance().getWallpaperDatabase().getWallpaperById(sourceData.getId());
         if(localData != null) {
            String localPath = FileUtils.getLocalPath(localData.getZip_file().getPath());
            File zipFile = new File(localPath);
            if(!zipFile.exists() || !zipFile.isFile()) {
               ILogger log = this.logger;
               String message = "downloadZipFinish file is not exist:{}";
               log.info(message, localPath);
               return false;
            }

            String rootPath = PhoneSystemStatus.getRootPath();
            int unzipResult = FileUtils.unZipFile(localPath, rootPath);
            ILogger log = this.logger;
            Integer resultValue = Integer.valueOf(unzipResult);
            log.info("downloadZipFinish unzip result:{}", resultValue);
            // Resources are saved and the record is marked present with exist 1 only after a
            // positive result, so a failed unzip leaves the wallpaper marked as before.
            if(unzipResult > 0) {
               DatabaseHelper.getInstance().getWallpaperResourceDatabase().saveResources(sourceData.getResourceList());
               localData.setExist("1");
               DatabaseHelper.getInstance().getWallpaperDatabase().updateWallpaper(localData, true);
            }

            // The activity is told even when the unzip failed.
            if(this.activity != null) {
               this.activity.onWallpaperResourceDataUpdateFinish();
            }

            if(unzipResult > 0) {
               return true;
            }
         }
      } catch (Exception e) {
         this.logger.error("", e);
         return false;
      }

      return false;
   }

   /**
    * Builds a background-type resource whose image, thumbnail and local path all point to the same
    * file and share one content hash and byte length. Returns null if the file cannot be read or
    * anything throws.
    */
   public final WallpaperResourceData createBgResource(String name) {
      WallpaperResourceData resourceData = null;

         try {
            String filePath = getBgFilePath(name);
            name = FileUtils.getLocalPath(filePath);
            byte[] bytes = FileUtils.readBytesFile(name);
            if(bytes == null) {
               return resourceData;
            }

            resourceData = new WallpaperResourceData();
            resourceData.setType("background");
            // From here on, name holds the content hash.
            name = DigestStringUtils.hash(bytes);
            resourceData.getImage().setPath(filePath);
            resourceData.getImage().setHash(name);
            resourceData.getImage().setLength(String.valueOf(bytes.length));
            resourceData.getThumbnail().setPath(filePath);
            resourceData.getThumbnail().setHash(name);
            resourceData.getThumbnail().setLength(String.valueOf(bytes.length));
            resourceData.setLocalpath(filePath);
            resourceData.setLength(String.valueOf(bytes.length));
            resourceData.setScreen("1");
            resourceData.setIscale("100");
            resourceData.setHeight("0");
            resourceData.setWidth("0");
            resourceData.setCovered("0");
            resourceData.setLayer("0");
            resourceData.setId("-1");
         } catch (Exception e) {
            this.logger.error("", e);
            return resourceData;
         }

      return resourceData;
   }
}
