/*
 * Saves a wallpaper list response. Every local entry is saved through the wallpaper DAO, and the
 * server's refresh and full-refresh times are stored as settings. Listeners are notified only when
 * at least one entry arrived, and tag thumbnails are refreshed at the end. handle and handleError
 * are empty.
 */
package com.fenrovel.component.wallpaper;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.protocol.SimpleWallpaperListProtocol;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.util.function.PetSetting;
import com.fenrovel.xml.protocol.ICallbackParameters;
import com.fenrovel.xml.protocol.IProtocolCallBack;

import java.util.List;

import unnamed.WallpaperDao;
import unnamed.WallpaperTagManager;

public class WallpaperListCallback implements IProtocolCallBack {

	@Override
	public void handleSimpleData(SimpleData data) {
		SimpleWallpaperListProtocol protocol = (SimpleWallpaperListProtocol)data;
		List<WallpaperLocalData> list = protocol.getLocalList();
        WallpaperDao dao = DatabaseHelper.getInstance().getWallpaperDatabase();
        
		// The list must be non-null. An empty list saves nothing, but the refresh times below are
		// still written and thumbnails still refreshed.
		for(WallpaperLocalData wallpaperData:list){
		    dao.saveWallpaper(wallpaperData);
		}
		
		PetSetting.setSimpleKey("wallpaper_refresh_time", protocol.getTime());
		PetSetting.setSimpleKey("wallpaper_refresh_full_time", protocol.getFull_time());

		// Skips the change notification when nothing was saved, so observers are not refreshed for
		// an empty response.
		if (list.size() > 0) {
            dao.notifyChanged();
        }
		
		WallpaperTagManager.getInstance().updateTagThumbnails();
	}

    public void handle(ICallbackParameters callbackParameters) {
        
    }
    
    public void handleError() {
        
    }

}
