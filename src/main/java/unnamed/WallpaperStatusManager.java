/*
 * Reads and writes each wallpaper's status in the wallpaper_status document held by
 * DocumentProvider, storing the status as its numeric code in string form. getStatus and
 * saveStatus both find the wallpaper's record through findStatusData, and saveStatus writes the
 * whole list back.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperStatusData;
import com.fenrovel.common.data.simple.local.WallpaperStatusListData;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.xml.document.DocumentProvider;

public class WallpaperStatusManager {
   private static WallpaperStatusManager instance = null;

   private WallpaperStatusManager() {
   }

   public static WallpaperStatusManager getInstance() {
      if(instance == null) {
         instance = new WallpaperStatusManager();
      }

      return instance;
   }

   /**
    * A missing record, an unparseable string or a code with no matching constant gives init; for
    * example, stored 3 gives downloadEnd, while 5 gives init.
    */
   public static WallpaperStatus getStatus(String id) {
      WallpaperStatusData statusData = findStatusData(id);
      WallpaperStatus status;
      if(statusData != null) {
         int statusCode = StringUtils.parseInt(statusData.getStatus(), 0);
         WallpaperStatus[] statuses = WallpaperStatus.values();
         int count = statuses.length;
         int index = 0;

         while(true) {
            if(index >= count) {
               break;
            }

            status = statuses[index];
            if(statusCode == status.code) {
               return status;
            }

            ++index;
         }
      }

      status = WallpaperStatus.init;
      return status;
   }

   /**
    * A missing record or a missing document is created, the document stamped with the current user
    * id; buyed, for example, is saved as 10. Returns whatever putDocumentData reports.
    */
   public static boolean saveStatus(String id, WallpaperStatus status) {
      WallpaperStatusData statusData = findStatusData(id);
      if(statusData == null) {
         statusData = new WallpaperStatusData();
         statusData.setId(id);
      }

      statusData.setStatus(String.valueOf(status.code));
      WallpaperStatusListData listData = (WallpaperStatusListData)DocumentProvider.getProvider().getDocumentData("wallpaper_status");
      if(listData == null) {
         listData = new WallpaperStatusListData();
         listData.setUserid(DocumentProvider.getProvider().getUserId());
      }

      listData.add(statusData);
      LoggerFactory.getLogger(WallpaperStatusManager.class).info("[wallpaper_status][id:{}][status:{}]", statusData.getId(), statusData.getStatus());
      return DocumentProvider.getProvider().putDocumentData("wallpaper_status", listData);
   }

   /**
    * Returns null when the document does not exist yet.
    */
   private static WallpaperStatusData findStatusData(String id) {
      WallpaperStatusListData listData = (WallpaperStatusListData)DocumentProvider.getProvider().getDocumentData("wallpaper_status");
      return listData != null?listData.getWallpaperStatusData(id):null;
   }
}
