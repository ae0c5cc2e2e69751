/*
 * Exposes the helper's shared SQLite connection as a ContentProvider, with the first path segment
 * of each URI naming the table. onCreate initializes DatabaseHelper and keeps its writable
 * database, which query, insert, update, delete and applyBatch all use directly. insert, update
 * and delete notify observers when rows changed, and applyBatch runs the whole batch in one
 * transaction.
 */
package com.fenrovel.database.provider;

import android.content.ContentProvider;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fenrovel.common.phone.util.ApplicationStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.database.DatabaseHelper;

import java.util.ArrayList;

public class DBProvider extends ContentProvider {
  private final ILogger logger= LoggerFactory.getLogger(DBProvider.class);
  private SQLiteDatabase database = null;

  private static String getTableName(Uri uri) {
    return (String) uri.getPathSegments().get(0);
  }

  /**
   * super.applyBatch dispatches each operation to this provider's methods, so all of them commit
   * together, or roll back if one throws.
   */
  public ContentProviderResult[] applyBatch(ArrayList operations)
      throws OperationApplicationException {
	// 使用事务提高插入速度
    database.beginTransaction();
    ContentProviderResult[] results;
    try {
      results = super.applyBatch(operations);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return results;
  }

  public int delete(Uri uri, String selection, String[] selectionArgs) {
    logger.info("db provider delete:{}", uri);
    String tableName = getTableName(uri);
    int deleteCount = database.delete(tableName, selection, selectionArgs);
    if (deleteCount > 0) {
      getContext().getContentResolver().notifyChange(uri, null);
    }
    return deleteCount;
  }

  public String getType(Uri uri) {
    return "vnd.android.cursor.item/vnd.selrorix.db";
  }

  public Uri insert(Uri uri, ContentValues values) {
    logger.info("db provider insert:{}", uri);
    long count;
    Uri returnUri;
    String tableName = getTableName(uri);
    // replace inserts, or overwrites a row with the same primary key, and returns the row id or -1
    // on error. Row id 7 gives uri/7, which is the URI that gets notified.
    count = database.replace(tableName, null, values);
    if (count > 0l) {
      returnUri = ContentUris.withAppendedId(uri, count);
      getContext().getContentResolver().notifyChange(returnUri, null);
    } else {
      throw new IllegalArgumentException("Unknown URI" + uri);
    }
    return returnUri;
  }

  /**
   * init may block while it retries opening; if opening failed, database stays null.
   */
  public boolean onCreate() {
    ApplicationStatus.onCreated(getContext());
    DatabaseHelper.init(getContext());//数据库操作类
    database = DatabaseHelper.getInstance().getWritableDatabase();//返回数据库操作类中SQLiteDatabase
    return false;
  }

  /**
   * The cursor is returned without a notification URI set.
   */
  public Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    logger.info("db provider query:{}", uri);
    Cursor cursor = null;
    String tableName = getTableName(uri);
    cursor = database
        .query(tableName, projection, selection, selectionArgs, null, null, sortOrder);//查询db文件
    return cursor;
  }

  public int update(Uri uri, ContentValues values, String selection,
      String[] selectionArgs) {
    logger.info("db provider update:{}", uri);
    int effectCount = 0;
    String tableName = getTableName(uri);
    effectCount = database.update(tableName, values, selection, selectionArgs);
    if (effectCount > 0) {
      getContext().getContentResolver().notifyChange(uri, null);
    }
    return effectCount;
  }
}
