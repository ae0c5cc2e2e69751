/*
 * Receives the reply to the tag query from WallpaperTagManager.syncWallpaperTags: it saves every
 * returned tag, lets the owner refresh tag thumbnails, and then notifies the tag database of the
 * change.
 */
package unnamed;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.WallpaperTagData;
import com.fenrovel.common.data.simple.protocol.SimpleWallpaperTagsProtocol;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.xml.protocol.ICallbackParameters;
import com.fenrovel.xml.protocol.IProtocolCallBack;

import java.util.Iterator;
import java.util.List;

final class WallpaperTagsCallback implements IProtocolCallBack {
   final WallpaperTagManager owner;

   WallpaperTagsCallback(WallpaperTagManager owner) {
      this.owner = owner;
   }

   /**
    * Generic replies and errors are ignored; only simple data is handled.
    */
   @Override
   public final void handle(ICallbackParameters parameters) {
   }

   @Override
   public final void handleError() {
   }

   @Override
   public final void handleSimpleData(SimpleData data) {
      SimpleWallpaperTagsProtocol protocol = (SimpleWallpaperTagsProtocol)data;
      List tagList = protocol.getTagList();
      // A null tag list skips saving, the thumbnail refresh and the change notice. Thumbnails are
      // refreshed after all tags are saved, so the new tags are included.
      if(tagList != null) {
         Iterator iterator = tagList.iterator();

         while(iterator.hasNext()) {
            WallpaperTagData tagData = (WallpaperTagData)iterator.next();
            DatabaseHelper.getInstance().getWallpaperTagDatabase().saveTag(tagData);
         }

         this.owner.updateTagThumbnails();
         DatabaseHelper.getInstance().getWallpaperTagDatabase().notifyChanged();
      }

   }
}
