/*
 * Represents simple:wallpaper:like in the wallpaper domain with a single list of liked wallpapers.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.parent.SimpleProtocol;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

import java.util.ArrayList;
import java.util.List;

public class SimpleWallpaperLikeProtocol extends SimpleProtocol {

    /**
     * Stored under the column name "list". There is no setter, so the list returned by
     * getWallpaperLikedList is filled in place.
     */
    @DataField(columnName = "list")
    private List wallpaperLikedList = new ArrayList();

    public DATA_NAME getDataName() {
        return DATA_NAME.simple_wallpaper_like;
    }

    public String getDomain() {
        return "wallpaper";
    }

    public String getMethod() {
        return "simple:wallpaper:like";
    }

    public int getVersion() {
        return 0;
    }

    public List getWallpaperLikedList() {
        return wallpaperLikedList;
    }

    public String getXmlns() {
        return "jabber:iq:wallpaper";
    }
}
