/*
 * Describes simple:wallpaper:user in the wallpaper domain, with a type string and a list of
 * wallpaper users.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.parent.SimpleProtocol;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

import java.util.ArrayList;
import java.util.List;

public class SimpleWallpaperUserProtocol extends SimpleProtocol {

    /**
     * Declared beside the type field; setType stores any string, not only these two.
     */
    public static final String TYPE_RESOURCE = "resource";
    public static final String TYPE_WALLPAPER = "wallpaper";

    @DataField(columnName = "type")
    private String type = null;

    /**
     * Starts as an empty list. Unlike the final lists in the other protocols, it can be replaced
     * by setWallpaperUserList, including with null.
     */
    @DataField(columnName = "wallpaperUserList")
    private List wallpaperUserList = new ArrayList();

    public DATA_NAME getDataName() {
        return DATA_NAME.simple_wallpaper_user;
    }

    public String getDomain() {
        return "wallpaper";
    }

    public String getMethod() {
        return "simple:wallpaper:user";
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return 0;
    }

    public List getWallpaperUserList() {
        return wallpaperUserList;
    }

    public String getXmlns() {
        return "jabber:iq:wallpaper";
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWallpaperUserList(List wallpaperUserList) {
        this.wallpaperUserList = wallpaperUserList;
    }
}
