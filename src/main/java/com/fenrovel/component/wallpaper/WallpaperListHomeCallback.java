/*
 * Runs the base wallpaper-list saving first, then does follow-up work around the home screen. If
 * the main activity exists, the home inner view is told that loading finished, or an error is
 * logged when that view is missing. Auto-update checking, sending likes and sending usage
 * statistics run afterwards, whether or not the activity exists.
 */
package com.fenrovel.component.wallpaper;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.ui.HomeInnerView;
import com.selrorix.FenrovelActivity;

import unnamed.AutoUpdateManager;
import unnamed.WallpaperSourceManager;

public class WallpaperListHomeCallback extends WallpaperListCallback{

    @Override
    public void handleSimpleData(SimpleData data) {
        // The saving runs before the home view is notified, so the view sees the stored wallpapers
        // and refresh times.
        super.handleSimpleData(data);
        if (null != FenrovelActivity.getInstance()) {
            // The cast assumes the inner view registered as "HomeInnerView" is a HomeInnerView.
            HomeInnerView view = (HomeInnerView) FenrovelActivity.getInstance().getInnerView("HomeInnerView");
            if (null != view) {
                view.notifyDidLoad();
            } else {
                ILogger logger = LoggerFactory.getLogger(WallpaperListHomeCallback.class);
                logger.error("homeInnerView is NULL.");
            }
        }
        AutoUpdateManager.getInstance().checkAutoUpdate();
        WallpaperSourceManager.getInstance();
        WallpaperSourceManager.sendLikes();
        UADataStatistics.getInstance().sendUAData();
        UAProvider.getProvider().sendUA();
    }
}
