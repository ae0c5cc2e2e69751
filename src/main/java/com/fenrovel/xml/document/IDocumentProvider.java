/*
 * Contract for the document store: reads named documents or single values, writes whole documents
 * or single values, drops cached copies and switches value access to a database. Names passed to
 * these methods are looked up in a path table, and the optional parameter picks a variant of that
 * entry, with its own path and cache key.
 */
package com.fenrovel.xml.document;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.config.GoodsItemData;
import com.fenrovel.common.utils.Cross;

public interface IDocumentProvider extends Cross{

    /**
     * Entry names for the path table; the implementation uses versions, userinfo, goods_key,
     * userproperty and wallpaper_saved_resources as literals, and local_message_ is a prefix to
     * which getI18n appends a language.
     */
    public static final String PATH_NAME_GOODS = "goods_";
    public static final String PATH_NAME_GOODS_KEY = "goods_key";
    public static final String PATH_NAME_LOCAL_MESSAGES = "local_message_";
    public static final String PATH_NAME_NETWORK = "network";
    public static final String PATH_NAME_NETINFO = "netinfo";
    public static final String PATH_NAME_RSS = "rss";
    public static final String PATH_NAME_SIMPLE_KEY = "simple_key";
    public static final String PATH_NAME_USERINFO = "userinfo";
    public static final String PATH_NAME_USERPROPERTY = "userproperty";
    public static final String PATH_NAME_VERSIONS = "versions";
    public static final String PATH_NAME_PAPER_SETTING = "paper_setting";
    public static final String PATH_NAME_MYPAPER = "mypaper";
    public static final String PATH_NAME_ADVERTISE_ITEM = "advertise_item";
    public static final String PATH_NAME_WALLPAPER_STATUS = "wallpaper_status";
    public static final String PATH_NAME_WALLPAPER_LIST = "wallpaper_list";
    public static final String PATH_NAME_WALLPAPER_ITEM = "wallpaper_item";
    public static final String PATH_NAME_WALLPAPER_TAGS = "wallpaper_tags";
    public static final String PATH_NAME_WALLPAPER_SAVED_RESOURCES = "wallpaper_saved_resources";
    public static final String PATH_NAME_DEFINED = "definedxml";
    public static final String PATH_NAME_WORLD_WEATHER = "world_weather";
    public static final String PATH_NAME_SHEDULES = "schedules";
    public static final String PATH_NAME_STATISTICS = "statistics";

    public SimpleData getDocumentData(String name);

    /**
     * A null parameter selects the entry's default variant, as the one-argument forms pass null.
     */
    public SimpleData getDocumentData(String name, String paramater);

    public String getFileVersion();

    @Deprecated
    public GoodsItemData getGoods(String name);

    public String getI18n(String language, String key);

    public String getLocalSoftVersion();

    public Object getObjectByKey(String name, String key);

    public String getPath(String name);

    public String getPath(String name, String paramater);

    public long getServerTime();

    public String getUserId();

    public String getValueByKey(String name, String key);

    public String getVersion();

    public boolean putDocumentData(String name, SimpleData simpleData);

    public boolean putDocumentData(String name, String paramater,
                                   SimpleData simpleData);

    public void refresh();

    public void refresh(String name);

    public void refresh(String name, String paramater);

    public void setDocumentDatabase(DocumentDatabase database);

    public boolean setValueByKey(String name, String key, String value);

    public void setValueByKeyAsync(String name, String key, String value);
}
