/*
 * Represents simple:wallpaper:source in the wallpaper domain: a string id and the
 * WallpaperSourceData that goes with it.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.data.simple.parent.SimpleProtocol;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class SimpleWallpaperSourceProtocol extends SimpleProtocol {

    /**
     * The id is a string here, whereas the download protocol keeps its wallpaper id as a long, so
     * values passed between them need converting.
     */
    @DataField(columnName = "id")
    private String id = null;

    @DataField(columnName = "wallpaperSourceData")
    private WallpaperSourceData wallpaperSourceData = null;

    public DATA_NAME getDataName() {
        return DATA_NAME.simple_wallpaper_source;
    }

    public String getDomain() {
        return "wallpaper";
    }

    public String getId() {
        return id;
    }

    public String getMethod() {
        return "simple:wallpaper:source";
    }

    public int getVersion() {
        return 0;
    }

    public WallpaperSourceData getWallpaperSourceData() {
        return wallpaperSourceData;
    }

    public String getXmlns() {
        return "jabber:iq:wallpaper";
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWallpaperSourceData(
            WallpaperSourceData wallpaperSourceData) {
        this.wallpaperSourceData = wallpaperSourceData;
    }
}
