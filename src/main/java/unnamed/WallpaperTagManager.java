/*
 * Keeps wallpaper tags and their thumbnails up to date. syncWallpaperTags sends a tag query only
 * when SendScheduleChecker allows it. The reply, handled by WallpaperTagsCallback, saves the tags
 * and then calls updateTagThumbnails, which gives each shown tag the thumbnail of a matching local
 * wallpaper and queues its download.
 */
package unnamed;

import android.database.Cursor;

import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.local.WallpaperTagData;
import com.fenrovel.common.data.simple.protocol.SimpleWallpaperTagsProtocol;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.DownloadTaskManager;
import com.fenrovel.core.service.ServiceProvider;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.xml.protocol.SimpleProtocolParameters;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class WallpaperTagManager {
   private static WallpaperTagManager instance;

   public static WallpaperTagManager getInstance() {
      if(instance == null) {
         instance = new WallpaperTagManager();
      }

      return instance;
   }

   /**
    * Tags are visited in queryShowList order, and each takes the first matching wallpaper with a
    * thumbnail not already claimed by an earlier tag. For example, if tags A and B both match
    * wallpapers 7 then 9, A gets 7 and B gets 9. A tag with no such match keeps its thumbnail.
    */
   public final void updateTagThumbnails() {
      try {
         WallpaperTagDao tagDao = DatabaseHelper.getInstance().getWallpaperTagDatabase();
         WallpaperDao wallpaperDao = DatabaseHelper.getInstance().getWallpaperDatabase();

         // ids of wallpapers whose thumbnail is already used by a tag
         HashSet usedIds = new HashSet();
         List tags = tagDao.queryShowList();
         Iterator iterator = tags.iterator();

         while(iterator.hasNext()) {
            WallpaperTagData tagData = (WallpaperTagData)iterator.next();
            Cursor cursor = wallpaperDao.searchWallpapers(tagData.getTag());
            try {
            if(cursor.moveToFirst()) {
               do {
                  WallpaperLocalData localData = WallpaperDao.fromCursor(cursor);
                  if(localData != null && localData.getThumbnail() != null && !usedIds.contains(localData.getId())) {
                     tagData.getThumbnail().copy(localData.getThumbnail());
                     usedIds.add(localData.getId());
                     tagDao.saveTag(tagData);
                     DownloadTaskData taskData = new DownloadTaskData();
                     taskData.setFileData(tagData.getThumbnail());
                     DownloadTaskManager manager = DownloadTaskManager.getManager();
                     DownloadTaskGroup group = manager.addTask(taskData, DownloadTaskGroup.Priority.low);
                     // The download is queued at low priority, and break stops the scan so each
                     // tag claims one wallpaper.
                     group.start();
                     break;
                  }
               } while(cursor.moveToNext());
            }
            } finally {
               // Closed in finally so an exception inside the scan does not leave the cursor open.
               cursor.close();
            }
         }
      } catch (Throwable e) {
         // Any error ends the whole pass, leaving later tags unchanged, and is only logged.
         LoggerFactory.getLogger(this.getClass()).error("", e);
      }
   }

   public final void syncWallpaperTags() {
      SendScheduleChecker checker = new SendScheduleChecker();
      SendPackageType packageType = SendPackageType.wallpaper_tag;
      if(checker.shouldSend(packageType)) {
         WallpaperTagsCallback callback = new WallpaperTagsCallback(this);
         SimpleWallpaperTagsProtocol protocol = new SimpleWallpaperTagsProtocol();
         SimpleProtocolParameters parameters = new SimpleProtocolParameters(protocol);
         parameters.setCallback(callback);
         ServiceProvider.getServiceProvider().toQuery(parameters);
         packageType = SendPackageType.wallpaper_tag;
         // Marked as sent as soon as the query is handed off, not when the reply arrives, so a
         // query whose reply never comes still counts as sent.
         SendScheduleChecker.markSent(packageType);
      }

   }
}
