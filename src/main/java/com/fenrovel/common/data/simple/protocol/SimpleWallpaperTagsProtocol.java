/*
 * Describes simple:wallpaper:tags at version 1 in the wallpaper domain, with one tag list.
 */
package com.fenrovel.common.data.simple.protocol;

import com.fenrovel.common.data.simple.parent.SimpleProtocol;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

import java.util.ArrayList;
import java.util.List;

public class SimpleWallpaperTagsProtocol extends SimpleProtocol {

    /**
     * Final with no setter, so callers add tags to the list returned by getTagList.
     */
    @DataField(columnName = "tagList")
    private final List tagList = new ArrayList();

    public DATA_NAME getDataName() {
        return DATA_NAME.simple_wallpaper_tags;
    }

    public String getDomain() {
        return "wallpaper";
    }

    public String getMethod() {
        return "simple:wallpaper:tags";
    }

    public List getTagList() {
        return tagList;
    }

    public int getVersion() {
        return 1;
    }

    public String getXmlns() {
        return "jabber:iq:wallpaper";
    }
}
