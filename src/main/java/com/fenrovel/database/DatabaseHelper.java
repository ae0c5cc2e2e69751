/*
 * Owns the app's single SQLite database. init builds one instance, which moves the database file
 * from the context's default database directory to the FileUtils path, opens it with retries and
 * registers itself with DocumentProvider. openDatabase brings the schema to version 9 in one
 * transaction, through onCreate for a new file or onUpgrade for an older one, then runs onFinish.
 * The table helpers are built with the ContentResolver and handed out by getters. getValueByKey
 * and setValueByKey route each section to wallpaper rows, shared preferences or the key-value
 * table, and setValueByKeyAsync queues writes on a dedicated handler thread.
 */
package com.fenrovel.database;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.parent.UnknownData;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.xml.document.DocumentDatabase;
import com.fenrovel.xml.document.DocumentProvider;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import unnamed.AdvertiseDao;
import unnamed.SetValueTask;
import unnamed.FeedbackTable;
import unnamed.LoggerHolder;
import unnamed.KeyValueTable;
import unnamed.WallpaperDao;
import unnamed.WallpaperResourceDao;
import unnamed.WallpaperTagDao;

public class DatabaseHelper implements DocumentDatabase{
  /**
   * Set only by init; getInstance returns null until init has run.
   */
  private static DatabaseHelper instance = null;
  private Context context = null;
  /**
   * Opened lazily by openDatabase; null means closed or a failed open, and the next getter call
   * tries to open it again.
   */
  private SQLiteDatabase database = null;
  /**
   * Kept null, so openOrCreateDatabase uses the default cursor.
   */
  private final SQLiteDatabase.CursorFactory cursorFactory = null; // 可以自定义cursor
  /**
   * Deleted and recreated when the stored version is newer than 9, or when init fails to open it
   * fifteen times in a row.
   */
  private final File databaseFile;
  /**
   * Runs the tasks posted by setValueByKeyAsync one at a time, in the order they were posted.
   */
  private final HandlerThread handlerThread;
  private final Handler handler;
  private final KeyValueTable softwareDatabase;
  private final WallpaperDao wallpaperDatabase;
  private final AdvertiseDao advertiseDatabase;
  private final WallpaperTagDao wallpaperTagDatabase;
  private final FeedbackTable feedbackDatabase;
  private final WallpaperResourceDao wallpaperResourceDatabase;
  private final LoggerHolder sequenceDatabase;

  private final static ILogger logger=LoggerFactory.getLogger(DatabaseHelper.class);

  /**
   * Creates the helpers, makes sure the target directory exists and starts the handler thread; the
   * database itself is opened later by openDatabase.
   */
  private DatabaseHelper(Context context, String SQLiteDatabaseName) {
    this.context = context;
    ContentResolver allocator = context.getContentResolver(); // 获取ContentResolver对象
    softwareDatabase = new KeyValueTable();
    wallpaperDatabase = new WallpaperDao(allocator);
    advertiseDatabase = new AdvertiseDao();
    wallpaperTagDatabase = new WallpaperTagDao(allocator);
    feedbackDatabase = new FeedbackTable(allocator);
    wallpaperResourceDatabase = new WallpaperResourceDao(allocator);
    sequenceDatabase = new LoggerHolder();
    String databasePath = FileUtils.getDatabasePath(SQLiteDatabaseName);
    logger.debug("openOrCreateDatabase=" + databasePath);
    databaseFile = new File(databasePath);
    File parentDatabaseFile = databaseFile.getParentFile();
    if (!parentDatabaseFile.isDirectory()) {
      parentDatabaseFile.mkdirs();//创建目录
    }
    File oldDatabaseFile = context.getDatabasePath(SQLiteDatabaseName);//旧位置的数据库，存在时迁移过来
    // Copies only when the new location has no file yet, so a database already there is never
    // overwritten; if the copy throws, the delete is skipped and the old file stays.
    if (!databaseFile.isFile() && oldDatabaseFile.isFile()) {
      try {
        FileUtils.copyFile(oldDatabaseFile, databaseFile);
        oldDatabaseFile.delete();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    handlerThread= new HandlerThread("database");
    // The thread must be started first, because getLooper returns null for a thread that is not
    // alive.
    handlerThread.start();
    handler=new Handler(handlerThread.getLooper());//创建handler，并且依赖于刚才的线程
  }

  /**
   * Returns true when the database is already open or was opened and migrated. On any exception it
   * closes and clears database and returns false, so callers can retry. Example: a file at version
   * 5 is opened, onUpgrade(db, 5, 9) runs inside a transaction, setVersion(9) commits with it, and
   * then onFinish(db, 5, 9) runs.
   */
  private synchronized boolean openDatabase() {
    boolean succes = true;
    if (database == null) {
      try {
        database = SQLiteDatabase.openOrCreateDatabase(databaseFile, cursorFactory);//打开数据库
        int version = database.getVersion();
        // A file already at version 9 skips all migration, onFinish included.
        if (version != 9) {
          // A newer schema is discarded: the file is reopened empty and version is reset to 0, so
          // onCreate runs.
          if (version > 9) {
            database.close();//数据库版本高于APP数据库版本 那么将数据库删除，重新生成新的版本数据库
            databaseFile.delete();
            database = SQLiteDatabase.openOrCreateDatabase(databaseFile,//重新打开数据库
                cursorFactory);
            version = 0;//设置版本为无
          }
          // The schema steps and setVersion share one transaction. A failure rolls back both, and
          // the next open sees the old version and migrates again.
          database.beginTransaction();//开始数据库事务
          try {
            if (version == 0) {
              onCreate(database);
            } else {
              onUpgrade(database, version, 9);
            }
            database.setVersion(9);//设置版本
            database.setTransactionSuccessful();
          } finally {
            database.endTransaction();//结束事务
          }
          // Runs after the commit. If it throws, the catch still closes the database, but the
          // version is already 9, so the next open skips migration and onFinish.
          onFinish(database, version, 9);
        }
      } catch (Exception e) {
        logger.error("", e);
        if (database != null) {
          database.close();
        }
        database = null;
        succes = false;
      }
    }
    return succes;
  }

  /**
   * Returns null before init.
   */
  public static DatabaseHelper getInstance() {
    return instance;
  }

  /**
   * Only the first call creates the instance; later calls log and return the existing one. Opening
   * is tried up to fifteen times with a one-second sleep after each failure. On the last pass (i
   * == 14) the file is deleted and opened once more before a final sleep, so when every attempt
   * fails, init blocks about fifteen seconds.
   */
  public static synchronized DatabaseHelper init(Context context) {
    if (instance == null) {
      String SQLiteDatabaseName =
          PhoneSystemStatus.getSystemReleaseType().getDBName();
      instance = new DatabaseHelper(context, SQLiteDatabaseName);//创建数据库
      for (int i = 0; i < 15; i++) {
        if (instance.openDatabase())
          break;
        if (i == 14) {
          instance.databaseFile.delete();//删除数据库
          instance.openDatabase();
        }
        try {
          Thread.sleep(1000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      // Registration comes after the open attempts, so DocumentProvider only gets this helper once
      // opening has been tried.
      DocumentProvider.getProvider().setDocumentDatabase(instance);

      // When a user id exists, that user's local directory is merged into the shared local
      // directory and then removed; if the copy throws, the delete is skipped.
      String user = DocumentProvider.getProvider().getUserId();//获取用户id
      if (user != null) {
        File userLocalPath = new File(FileUtils.getLocalPath(user));//获取用户的本地目录
        File localPath = new File(FileUtils.getLocalPath(null));//获取本地目录
        try {
          FileUtils.copyDir(userLocalPath, localPath);
          FileUtils.deleteDir(userLocalPath);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      logger.info("database init db:" + instance);
    } else {
      logger.info("database init error db:" + instance);
    }
    return instance;
  }

  /**
   * Acts only on an open connection; after closing, the next getter call reopens it through
   * openDatabase.
   */
  public synchronized void close() {
    if (database != null) {
      if (database.isOpen()) {
        database.close();
        database = null;
        logger.info("close database");
      }
    }
  }

  public AdvertiseDao getAdvertiseDatabase() {
    return advertiseDatabase;
  }

  public FeedbackTable getFeedbackDatabase() {
    return feedbackDatabase;
  }

  /**
   * Does the same as getWritableDatabase: opens if needed and returns the one shared connection,
   * which is null if opening failed.
   */
  public SQLiteDatabase getReadableDatabase() {
    synchronized (this) {
      openDatabase();
      return database;
    }
  }

  public LoggerHolder getSequenceDatabase() {
    return sequenceDatabase;
  }

  public KeyValueTable getSoftwareDatabase() {
    return softwareDatabase;
  }

  /**
   * For section wallpaper the object key is id.property: "42.name" splits into id 42 and property
   * name, which is read from that stored wallpaper. For userinfo, shared preferences are read
   * first and a null value falls through to the key-value table, which is what every other section
   * uses. Any exception is logged and gives null, such as a key with no dot for an existing
   * wallpaper (keys[1] out of range).
   */
  @Override
  public String getValueByKey(String sectionKey, String objectKey) {
    String obj = null;
    try {
      if ("wallpaper".equals(sectionKey)) {
        // Quoting makes the dot literal; as a regex, "." would match every character and the split
        // would return no parts.
        String[] keys = objectKey.split(Pattern.quote("."));//构造一个模式并且使用这个编译的模式分隔字符串，
        // 获取id和key
        WallpaperLocalData data = wallpaperDatabase.getWallpaperById(keys[0]);//获取已经保存的壁纸数据
        if (data != null) {
          obj = (String) data.getProperty(keys[1]);//获取数据property对象
        }
      } else {
        if ("userinfo".equals(sectionKey)) {//如果是用户信息
          SharedPreferences sp =
              context.getSharedPreferences(sectionKey,
                  Build.VERSION.SDK_INT < 11 ? 0 : Context.MODE_MULTI_PROCESS);
          obj = sp.getString(objectKey, null);
          if (obj != null) {
            return obj;
          }
        }
        obj = softwareDatabase.getUserValue(sectionKey, objectKey);//获取数据库里的key对应的数据
      }
    } catch (Exception e) {
      logger.error("", e);
    }
    return obj;
  }

  public WallpaperDao getWallpaperDatabase() {
    return wallpaperDatabase;
  }

  public WallpaperResourceDao getWallpaperResourceDatabase() {
    return wallpaperResourceDatabase;
  }

  public WallpaperTagDao getWallpaperTagDatabase() {
    return wallpaperTagDatabase;
  }

  public SQLiteDatabase getWritableDatabase() {
    synchronized (this) {
      openDatabase();
      return database;
    }
  }

  /**
   * Builds the version-9 schema for a new file. Each statement uses IF NOT EXISTS, so running it
   * on a partly built file does not fail. A schema change also needs a matching step in onUpgrade
   * for files that already exist.
   */
  public void onCreate(SQLiteDatabase database) {//创建数据库的时候回调
    database.execSQL("CREATE TABLE IF NOT EXISTS USER (NAME varchar(40),KEY varchar(100),VALUE varchar(1000),primary key(NAME,KEY))");//创建user表
    database.execSQL("create table if not exists wallpaper (_id int primary key,_sequence int,_unread int,_exist int,_staticbg int,_favorite int,_time long,_hash varchar(32),_like int,_name varchar(600),_download int,_liked int,_file_path varchar(64),_file_url varchar(128),_file_length int,_file_hash varchar(32),_zip_path varchar(64),_zip_url varchar(128),_zip_length int,_zip_hash varchar(32),_total_length int,_enable int,_short_hash varchar(64),_type varchar(32),_search varchar(64),_download_type varchar(64),_download_param varchar(64),_ad_id int,_ad_pkg varchar(100))");//创建wallpaper表
    database.execSQL("create table if not exists advertise (_id int primary key,_utime long,_ctime long,_status int,_exists int,_sid int,_pkg varchar(64),_enabled int)");//创建广告表
    wallpaperTagDatabase.createTable(database);//回调创建标签表
    feedbackDatabase.createTable(database);
    wallpaperResourceDatabase.createTable(database);
    database.execSQL("create table if not exists selrorix_seq ( _id integer primary key autoincrement,_seq_key varchar(64),_seq_value int)");//创建序列表
  }

  /**
   * Runs for new and upgraded files alike. Only upgrades from versions 1 to 5 copy the current
   * wallpaper and background path from definedxml to simple_key, user value first with the config
   * value as fallback, and publish the path as userinfo document data. For version 0, only the
   * helpers' initialize calls run.
   */
  public void onFinish(SQLiteDatabase database, int oldVersion, int newVersion) {//数据库更新
    if ((oldVersion < 6) && (oldVersion > 0)) {
      String value = softwareDatabase.getUserValue("definedxml", "currentWallpaper");
      if (value == null) {
        try {
          value = softwareDatabase.getConfigValue("definedxml", "currentWallpaper");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Stored even when both lookups returned null.
      softwareDatabase.putUserValue("simple_key", "currentWallpaper", value);
      String wallpaperPath =
          softwareDatabase.getUserValue("definedxml", "current_wallpaper_bg_path");
      if (wallpaperPath == null) {
        try {
          wallpaperPath = softwareDatabase.getConfigValue("definedxml", "current_wallpaper_bg_path");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      softwareDatabase.putUserValue("simple_key", "current_wallpaper_bg_path", wallpaperPath);
      UnknownData wallpaperData = new UnknownData();
      wallpaperData.putProperty("current_wallpaper_bg_path", wallpaperPath);
      DocumentProvider.getProvider()
        .putDocumentData("userinfo",
            wallpaperData);
    }
    wallpaperTagDatabase.initialize();
    feedbackDatabase.initialize();
    wallpaperResourceDatabase.initialize();
  }

  /**
   * Each step applies only to files older than the version that introduced it. Example: oldVersion
   * 5 skips the version-4 columns but adds the 7, 8 and 9 columns, runs
   * advertiseDatabase.upgradeTable, adds _enabled and creates the sequence table. Files below
   * version 3 get the whole wallpaper table at once instead of the ALTER steps.
   */
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    // wallpaper表
    if (oldVersion < 3) {
      database.execSQL("create table if not exists wallpaper (_id int primary key,_sequence int,_unread int,_exist int,_staticbg int,_favorite int,_time long,_hash varchar(32),_like int,_name varchar(600),_download int,_liked int,_file_path varchar(64),_file_url varchar(128),_file_length int,_file_hash varchar(32),_zip_path varchar(64),_zip_url varchar(128),_zip_length int,_zip_hash varchar(32),_total_length int,_enable int,_short_hash varchar(64),_type varchar(32),_search varchar(64),_download_type varchar(64),_download_param varchar(64),_ad_id int,_ad_pkg varchar(100))");
    } else {
      if (oldVersion < 4) {
        database.execSQL("alter table wallpaper add _short_hash varchar(32)");
        database.execSQL("alter table wallpaper add _type varchar(32)");
        database.execSQL("alter table wallpaper add _search varchar(64)");
      }
      if (oldVersion < 7) {
        database.execSQL("alter table wallpaper add _download_type varchar(64)");
        database.execSQL("alter table wallpaper add _download_param varchar(64)");
      }
      if (oldVersion < 8) {
        database.execSQL("alter table wallpaper add _zip_path varchar(64)");
        database.execSQL("alter table wallpaper add _zip_url varchar(128)");
        database.execSQL("alter table wallpaper add _zip_length int");
        database.execSQL("alter table wallpaper add _zip_hash varchar(32)");
        database.execSQL("alter table wallpaper add _param_type varchar(64)");
        database.execSQL("alter table wallpaper add _param_value varchar(64)");
      }
      if (oldVersion < 9) {
        database.execSQL("alter table wallpaper add _ad_id int");
        database.execSQL("alter table wallpaper add _ad_pkg varchar(100)");
      }
    }
    // 广告表
    if (oldVersion < 4) {
      database.execSQL("create table if not exists advertise (_id int primary key,_utime long,_ctime long,_status int,_exists int,_sid int,_pkg varchar(64),_enabled int)");
    } else if (oldVersion < 6) {
      advertiseDatabase.upgradeTable();
    }
    // Versions below 4 just created advertise with _enabled already in it, so they are excluded.
    // Setting it to 1 enables every existing row.
    if (oldVersion >= 4 && oldVersion < 8) {
      database.execSQL("alter table advertise add _enabled int");
      database.execSQL("update advertise set _enabled=1");
    }
    // Each helper picks its own steps from oldVersion.
    wallpaperTagDatabase.upgradeTable(database, oldVersion);
    feedbackDatabase.upgradeTable(database, oldVersion);
    wallpaperResourceDatabase.upgradeTable(database, oldVersion);
    // 序列表
    if (oldVersion < 9) {
      database.execSQL("create table if not exists selrorix_seq ( _id integer primary key autoincrement,_seq_key varchar(64),_seq_value int)");
    }
  }

  /**
   * Synchronized, so writes from callers and from the handler thread apply one at a time.
   * Wallpaper keys use the same id.property form as getValueByKey and give false when no wallpaper
   * has that id. Other sections update the row and insert it when zero rows changed; userinfo is
   * also written to shared preferences with a blocking commit. Exceptions are logged with the
   * section, key and value and give false.
   */
  @Override
  public synchronized boolean setValueByKey(String sectionKey, String objectKey, String value) {
    boolean succes = true;
    try {
      if ("wallpaper".equals(sectionKey)) {
        String[] keys = objectKey.split(Pattern.quote("."));
        WallpaperLocalData data = wallpaperDatabase.getWallpaperById(keys[0]);
        if (data != null) {
          data.putProperty(keys[1], value);
          wallpaperDatabase.updateWallpaper(data, false);
        } else {
          succes = false;
        }
      } else {
        if ("userinfo".equals(sectionKey)) {
          SharedPreferences sp =
              context.getSharedPreferences(sectionKey, (Build.VERSION.SDK_INT < 11) ? 0
                  : Context.MODE_MULTI_PROCESS);
          sp.edit().putString(objectKey, value).commit();
        }
        int updateResult = softwareDatabase.updateUserValue(sectionKey, objectKey, value);
        if (updateResult == 0) {
          softwareDatabase.putUserValue(sectionKey, objectKey, value);
        } else {
          succes = true;
        }
      }
    } catch (Exception e) {
      logger.error(new StringBuilder().append("name:")
        .append(sectionKey).append("key:").append(objectKey).append("value:")
        .append(value).toString(), e);
      succes = false;
    }
    return succes;
  }

  /**
   * Posts a SetValueTask holding this helper and the arguments to the database thread, then
   * returns without waiting, so the caller gets no result.
   */
  @Override
  public void setValueByKeyAsync(String section, String key, String value) {
    SetValueTask task=new SetValueTask(this, section, key, value);
    handler.post(task);
  }
}
