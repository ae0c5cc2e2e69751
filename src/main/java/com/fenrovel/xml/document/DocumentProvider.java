/*
 * Serves named configuration documents. Each name is looked up in a path table loaded from
 * local/paths.xml, the file is parsed by a loader picked from the name or the file extension, and
 * the result is cached in memory under that entry's key. Reads go through getDocumentData, and
 * getValueByKey, getObjectByKey and getGoods are built on it. Writes go through putDocumentData,
 * which updates the cache, saves through the same loader and then signals the syncer. After
 * setDocumentDatabase, single key/value reads and writes go to that database, and the path table
 * and cache are reset.
 */
package com.fenrovel.xml.document;

import com.fenrovel.common.data.simple.DataHelper;
import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.config.GoodsItemData;
import com.fenrovel.common.data.simple.config.PathFileData;
import com.fenrovel.common.data.simple.config.PathsData;
import com.fenrovel.common.data.simple.parent.UnknownData;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.DocumentProviderHolder;
import unnamed.DocumentSyncIPC;
import unnamed.TimedSimpleData;
import unnamed.DataLoader;
import unnamed.DataSaver;
import unnamed.PropertiesDataLoader;
import unnamed.MyPaperDataStore;
import unnamed.XmlDataStore;
import unnamed.UserPropertyDataStore;
import unnamed.WallpaperSourceDataStore;

public class DocumentProvider implements IDocumentProvider {
    private PathsData pathsData;
    private final ILogger logger;
    private final DocumentSyncIPC syncer;
    /**
     * Cache from a PathFileData key to TimedSimpleData, read and written under this object's lock
     * and emptied by refresh().
     */
    private final Map documents;
    /**
     * Optional; when non-null, getValueByKey, setValueByKey and setValueByKeyAsync delegate to it
     * instead of the document files.
     */
    private DocumentDatabase database;

    public DocumentProvider() {
        super();
        this.documents = new HashMap();
        this.syncer = new DocumentSyncIPC();
        this.logger = LoggerFactory.getLogger(DocumentProvider.class);
    }

    /**
     * Branches are tested in order, so the three name tests win over the extension tests. For
     * example, a name not matched by them with path a/b.xml gives XmlDataStore, and a path ending
     * in neither .property nor .xml gives null.
     */
    private static DataLoader selectParser(String name, String path) {
        DataLoader parser = null;
        if ("wallpaper_saved_resources".equals(name)) {
            parser = new WallpaperSourceDataStore();
        } else if ("userproperty".equals(name)) {
            parser = new UserPropertyDataStore();
        } else if ("mypaper".endsWith(name)) {
            parser = new MyPaperDataStore();
        } else if (path.endsWith(".property")) {
            parser = new PropertiesDataLoader();
        } else if (path.endsWith(".xml")) {
            parser = new XmlDataStore();
        } else {
            parser = null;
        }
        return parser;
    }

    /**
     * The timestamp is only logged on a cache hit; a null data is stored but treated as a miss by
     * getDocumentData.
     */
    private void cacheDocument(String key, SimpleData data) {
        TimedSimpleData timed = new TimedSimpleData();
        timed.data = data;
        timed.time = System.currentTimeMillis();
        this.documents.put(key, timed);
    }

    /**
     * Parses local/paths.xml on first use or when refresh is true; returns false if that produced
     * null, and callers then log and return null.
     */
    private synchronized boolean loadPaths(boolean refresh) {
        if (refresh || this.pathsData == null) {
            DataLoader parser = new XmlDataStore();
            this.pathsData = (PathsData) parser.load("local/paths.xml");
        }
        return this.pathsData != null;
    }

    public static DocumentProvider getProvider() {
        return DocumentProviderHolder.getProvider();
    }

    public SimpleData getDocumentData(String name) {
        return getDocumentData(name, null);
    }

    /**
     * The type selects both the cache key and the file path through PathFileData, so one name with
     * different types is cached separately. A miss parses the file and caches the result; any
     * exception is logged and gives null without touching the cache.
     */
    public synchronized SimpleData getDocumentData(String name, String type) {
        SimpleData result = null;
        try {
            String path;
            PathFileData pathFileData = getPathFileData(name);

            if (pathFileData == null) {
                this.logger.info("path file is null name:{}", name);
                result = null;
            } else {
                String key = pathFileData.getKey(type);
                path = pathFileData.getParamPath(type);

                TimedSimpleData cached = (TimedSimpleData) this.documents.get(key);
                // A cached null falls through to a new parse, so a load that returned null is
                // retried on the next call.
                if (cached != null && cached.data != null) {
                    this.logger.info("get document key:{} time:{}", key, Long.valueOf(cached.time));
                    result = cached.data;
                } else {
                    DataLoader parser = selectParser(name, path);
                    if (parser == null) {
                        this.logger.info("parser is null name:{}", pathFileData.getName());
                        result = null;
                    } else {
                        long time = System.currentTimeMillis();
                        result = parser.load(path);
                        this.logger.debug("parser key:{} use time:{}", key, Long.valueOf(System.currentTimeMillis() - time));
                        cacheDocument(key, result);
                    }
                }
            }

        } catch (Exception e) {
            this.logger.error("Can't parser document:{}", name, e);
            result = null;
        }
        return result;

    }

    public String getFileVersion() {
        Object value = getObjectByKey("versions", "local");

        // Falls back to the platform file version when the versions document has no local value.
        return value != null ? value.toString() : PhoneSystemStatus.getFileVersion();
    }

    /**
     * Two lookups: the keyMap{code} property of goods_key names the document to read, and that
     * document's goodsMap{code} entry is the item. For example, code 7 reads keyMap{7}, then
     * goodsMap{7} in the named document.
     */
    public GoodsItemData getGoods(String code) {
        String key = getValueByKey("goods_key", "keyMap{" + code + "}");
        GoodsItemData goods = (GoodsItemData) getObjectByKey(key, "goodsMap{" + code + "}");
        return goods;
    }

    @Deprecated
    public String getI18n(String lan, String key) {
        // For example, lan en reads the document named local_message_en.
        SimpleData localData = getDocumentData("local_message_" + lan);
        if (localData == null) {
            return null;
        } else {
            String value = (String) localData.getProperty(key);
            this.logger.info("getI18n language:{} key:{} value:{}", lan, key, value);
            return value;
        }

    }

    public String getLocalSoftVersion() {
        Object value = getObjectByKey("versions", "soft");

        return value != null ? value.toString() : null;
    }

    /**
     * Walks a dot-separated path from the named document; for example, a.b looks up a, then b in
     * that result. A null at any step stops the walk and returns null, and a value that is not
     * SimpleData is not descended into.
     */
    public Object getObjectByKey(String name, String keyPath) {
        Object data = getDocumentData(name);
        if (data != null) {

            // Pattern.quote is needed because split takes a regex, in which a bare dot would match
            // every character.
            String[] keys = keyPath.split(Pattern.quote("."));
            for (String key : keys) {
                if (data != null) {
                    if (data instanceof SimpleData) {
                        SimpleData simpleData = (SimpleData) data;
                        data = DataHelper.getHelper().getValueByKey(simpleData, key);
                    }
                } else {
                    break;
                }
            }
            this.logger.info("get value by name:{} key:{}  value:{}", name, keyPath, data);
            return data;
        } else {
            this.logger.info("get value by name:{} data is null",name);
        }
        return null;
    }

    public String getPath(String name) {
        return getPath(name, null);
    }

    public String getPath(String name, String paramater) {
        PathFileData fileData = getPathFileData(name);
        return fileData == null ? null : fileData.getParamPath(paramater);
    }

    public PathFileData getPathFileData(String name) {
        PathFileData fileData = null;
        if (loadPaths(false)) {
            // Null when the name is not in the path table.
            fileData = (PathFileData) this.pathsData.getFileMap().getValue(name);
        } else {
            this.logger.info("pathsData is null name:{}", name);
        }
        return fileData;
    }

    public long getServerTime() {
        // Adds the versions document's offset_time to the local clock; for example, offset 5000
        // gives now plus five seconds, and a missing value uses the 0 default.
        String time = getValueByKey("versions", "offset_time");
        return System.currentTimeMillis()
                + StringUtils.parseLong(time, 0L);
    }

    public String getUserId() {
        return getValueByKey("userinfo", "uid");
    }

    public String getValueByKey(String name, String key) {
        String value = null;
        // Without a database, the property is read straight from the document's top level, with no
        // dot-path walk.
        if (this.database == null) {
            UnknownData unknownData = (UnknownData) getDocumentData(name);
            value = unknownData != null ? (String) unknownData.getProperty(key)
                    : null;
        } else {
            value = this.database.getValueByKey(name, key);
            this.logger.info("get value by name:{}  key:{} value:{}",
                    name, key, value);
        }
        return value;
    }

    public String getVersion() {
        StringBuilder builder = new StringBuilder();
        // Dot-joined soft version, file version and channel id; for example, values 2, 15 and 9
        // give 2.15.9.
        builder.append(PhoneSystemStatus.getSoftVersion()).append('.')
                .append(getFileVersion()).append('.')
                .append(PhoneSystemStatus.getChannelId());
        return builder.toString();
    }

    public boolean putDocumentData(String name, SimpleData data) {
        return putDocumentData(name, null, data);
    }

    /**
     * The cache is updated before saving, so readers see the new data even if save returns false.
     * syncer.doSync runs only after a successful save, and the file write happens outside the
     * lock.
     */
    public boolean putDocumentData(String name, String paramater,
                                   SimpleData data) {
        boolean result = false;
        {
            PathFileData pathFileData = getPathFileData(name);

            if (pathFileData == null) {
                this.logger.info("path :{}is null", name);
            } else {
                String key = pathFileData.getKey(paramater);
                String path = pathFileData.getParamPath(paramater);
                synchronized (this) {
                    cacheDocument(key, data);
                }
                DataSaver parser = (DataSaver) selectParser(name, path);
                if (parser == null) {
                    this.logger.error("parser name:{} is null",
                            name);
                } else {
                    this.logger.info("update key:{}  path:{}", key,
                            path);
                    result = parser.save(path, data);
                    if (result) {
                        this.syncer.doSync(key);
                    }
                }
            }
        }
        return result;
    }


    /**
     * Reloads the path table and drops every cached document, so each later read parses its file
     * again.
     */
    public synchronized void refresh() {
        loadPaths(true);
        this.documents.clear();
    }


    public synchronized void refresh(String name) {
        refresh(name, null);
    }


    /**
     * Drops only the entry for this name and parameter; a name missing from the path table does
     * nothing.
     */
    public synchronized void refresh(String name, String paramater) {
        PathFileData pathFileData = getPathFileData(name);
        if (pathFileData != null) {
            String key = pathFileData.getKey(paramater);
            this.documents.remove(key);
            this.logger.info("refresh name:{}", name);
        }
    }

    public void setDocumentDatabase(DocumentDatabase database) {
        this.database = database;
        // The reset makes later document reads parse again against a fresh path table.
        refresh();
        this.logger.info("document database init");
    }

    public boolean setValueByKey(String name, String key, String value) {
        boolean result = false;
        // Without a database, reads the whole document, creates an empty UnknownData if none
        // exists, sets one property and saves the whole document back through putDocumentData.
        if (this.database == null) {
            UnknownData unknownData = (UnknownData) getDocumentData(name);
            if (unknownData == null) {
                unknownData = new UnknownData();
            }
            unknownData.putProperty(key, value);
            result = this.putDocumentData(name, unknownData);
        } else {
            this.logger.info("set value by name:{}  key:{} value:{}",
                    name, key, value);
            result = this.database.setValueByKey(name, key, value);
        }
        return result;
    }

    public void setValueByKeyAsync(final String name, final String key, final String value) {
        // Without a database this does nothing; there is no file-based fallback.
        if (this.database != null) {
            this.database.setValueByKeyAsync(name, key, value);
        }
    }
}
