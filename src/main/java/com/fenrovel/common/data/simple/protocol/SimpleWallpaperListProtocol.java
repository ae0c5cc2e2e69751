/*
 * Describes simple:wallpaper:list at version 4 in the wallpaper domain, with a type string, two
 * time strings and a local list.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.parent.SimpleProtocol;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

import java.util.ArrayList;
import java.util.List;

public class SimpleWallpaperListProtocol extends SimpleProtocol {

    @DataField(columnName = "type")
    private String type = null;

    /**
     * Final with no setter, so getLocalList always returns this same instance.
     */
    @DataField(columnName = "localList")
    private final List localList = new ArrayList();

    @DataField(columnName = "time")
    private String time = null;

    /**
     * The column name full_time matches the getFull_time and setFull_time accessors rather than
     * the Java field name fullTime.
     */
    @DataField(columnName = "full_time")
    private String fullTime = null;

    public DATA_NAME getDataName() {
        return DATA_NAME.simple_wallpaper_list;
    }

    public String getDomain() {
        return "wallpaper";
    }

    public String getFull_time() {
        return fullTime;
    }

    public List getLocalList() {
        return localList;
    }

    public String getMethod() {
        return "simple:wallpaper:list";
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return 4;
    }

    public String getXmlns() {
        return "jabber:iq:wallpaper";
    }

    public void setFull_time(String fullTime) {
        this.fullTime = fullTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
