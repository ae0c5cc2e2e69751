/*
 * Describes the simple:wallpaper request at version 2 in the wallpaper domain. It holds integers
 * max and num, the strings type, index, height and width, and a WallpaperData payload.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.local.WallpaperData;
import com.fenrovel.common.data.simple.parent.SimpleProtocol;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class SimpleWallpaperProtocol extends SimpleProtocol {

    /**
     * The only field in this class without a DataField annotation, so it has no column name. It is
     * reached only through getWallpaperid and setWallpaperid.
     */
    private long wallpaperId;

    /**
     * Primitive ints start at 0, so an unset max or num cannot be told apart from an explicit 0.
     */
    @DataField(columnName = "max")
    private int max = 0;

    @DataField(columnName = "num")
    private int num = 0;

    @DataField(columnName = "type")
    private String type = null;

    @DataField(columnName = "index")
    private String index = null;

    /**
     * Height and width are strings; nothing here parses or checks them.
     */
    @DataField(columnName = "height")
    private String height = null;

    @DataField(columnName = "width")
    private String width = null;

    @DataField(columnName = "wallpaperData")
    private WallpaperData wallpaperData = null;

    public DATA_NAME getDataName() {
        return DATA_NAME.simple_wallpaper;
    }

    public String getDomain() {
        return "wallpaper";
    }

    public String getHeight() {
        return height;
    }

    public String getIndex() {
        return index;
    }

    public int getMax() {
        return max;
    }

    public String getMethod() {
        return "simple:wallpaper";
    }

    public int getNum() {
        return num;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return 2;
    }

    public WallpaperData getWallpaperData() {
        return wallpaperData;
    }

    public long getWallpaperid() {
        return wallpaperId;
    }

    public String getWidth() {
        return width;
    }

    public String getXmlns() {
        return "jabber:iq:wallpaper";
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWallpaperData(WallpaperData wallpaperData) {
        this.wallpaperData = wallpaperData;
    }

    public void setWallpaperid(long wallpaperId) {
        this.wallpaperId = wallpaperId;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
