/*
 * Describes the simple:wallpaper:download exchange in the wallpaper domain, carrying a numeric
 * wallpaper id plus message and result strings.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.parent.SimpleProtocol;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class SimpleWallpaperDownloadProtocol extends SimpleProtocol {

    /**
     * The column name is wallpaper_id and the accessors are getWallpaper_id and setWallpaper_id,
     * while the Java field is wallpaperId. As a primitive long, it starts at 0 rather than null.
     */
    @DataField(columnName = "wallpaper_id")
    private long wallpaperId;

    @DataField(columnName = "msg")
    private String msg = null;

    @DataField(columnName = "result")
    private String result = null;

    public DATA_NAME getDataName() {
        return DATA_NAME.simple_wallpaper_download;
    }

    public String getDomain() {
        return "wallpaper";
    }

    public String getMethod() {
        return "simple:wallpaper:download";
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public int getVersion() {
        return 0;
    }

    public long getWallpaper_id() {
        return wallpaperId;
    }

    public String getXmlns() {
        return "jabber:iq:wallpaper";
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setWallpaper_id(long wallpaperId) {
        this.wallpaperId = wallpaperId;
    }
}
