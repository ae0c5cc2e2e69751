/*
 * Carries the simple:wallpaper:upload exchange in the wallpaper domain, with a single
 * WallpaperSourceData payload.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.data.simple.parent.SimpleProtocol;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class SimpleWallpaperUploadProtocol extends SimpleProtocol {

    /**
     * Same payload type as SimpleWallpaperSourceProtocol, but stored under a different column
     * name, sourceData.
     */
    @DataField(columnName = "sourceData")
    private WallpaperSourceData sourceData = null;

    public DATA_NAME getDataName() {
        return DATA_NAME.simple_wallpaper_upload;
    }

    public String getDomain() {
        return "wallpaper";
    }

    public String getMethod() {
        return "simple:wallpaper:upload";
    }

    public WallpaperSourceData getSourceData() {
        return sourceData;
    }

    public int getVersion() {
        return 0;
    }

    public String getXmlns() {
        return "jabber:iq:wallpaper";
    }

    public void setSourceData(WallpaperSourceData sourceData) {
        this.sourceData = sourceData;
    }
}
