/*
 * Stores feedback messages in the SQLite "feedback" table through the shared DatabaseHelper, and
 * notifies observers of the feedback content URI after each insert, update or delete.
 * insertFeedback writes new rows with their flags as "1"/"0" text. markSynced later records a
 * server id and time, and sets the waiting and success flags from whether that id is empty.
 * Cursors from queryAll are registered on the same URI, so they learn of these changes.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fenrovel.database.DatabaseHelper;

import java.util.Arrays;
import java.util.List;

public final class FeedbackTable {
  private List columnList;
  private ContentResolver resolver;
  private Uri feedbackUri = Uri.parse("content://database/feedback");
  public static String[] columns = {"_id", "_time", "_message", "_isofficial", "_success", "_waiting", "_serverid"};

  public FeedbackTable(ContentResolver contentResolverObj) {
    this.resolver = contentResolverObj;
    this.columnList = Arrays.asList(columns);
  }

  public static void initialize() {
  }

  public static void createTable(SQLiteDatabase paramSQLiteDatabase) {
    paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS [feedback] (_id INTEGER PRIMARY KEY AUTOINCREMENT,_time VARCHAR(13),_message VARCHAR(1000),_isofficial VARCHAR(2),_success VARCHAR(2),_waiting VARCHAR(2),_serverid VARCHAR(10))");
  }

  public static void upgradeTable(SQLiteDatabase paramSQLiteDatabase, int paramInt) {
    // Only values below 6 create the table: 5 runs the same statement as createTable, while 6 or
    // more leaves the schema alone.
    if (paramInt < 6)
      paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS [feedback] (_id INTEGER PRIMARY KEY AUTOINCREMENT,_time VARCHAR(13),_message VARCHAR(1000),_isofficial VARCHAR(2),_success VARCHAR(2),_waiting VARCHAR(2),_serverid VARCHAR(10))");
  }

  public static String getLatestServerId() {
    SQLiteDatabase localSQLiteDatabase = DatabaseHelper.getInstance().getReadableDatabase();
    // "-1" is returned both when there is no database and when no successful row exists.
    if (localSQLiteDatabase == null)
      return "-1";
    // Sorting by _time descending puts the newest successful row first, and only that row is read.
    Cursor localCursor = localSQLiteDatabase.query("feedback", new String[] { "_serverid" }, "_success = 1", null, null, null, "_time desc ");
    try {
      if (localCursor.moveToFirst()) {
        String id = localCursor.getString(0);
        return id;
      }
      return "-1";
    } finally {
      localCursor.close();
    }
  }

  public static boolean hasServerId(String paramString) {
    String str1 = getMessageByServerId(paramString);
    String str2 = null;
    // Any stored message, even an empty one, counts as present; a server id with no row gives
    // false.
    return str1 != str2;
  }

  private static String getMessageByServerId(String paramString) {
	SQLiteDatabase localSQLiteDatabase = DatabaseHelper.getInstance().getReadableDatabase();
    Cursor localCursor = localSQLiteDatabase.query("feedback", new String[] { "_message" }, "_serverid=?", new String[] { paramString }, null, null, null);
    try { if (localCursor.moveToFirst()) {
    	String str = localCursor.getString(0);
    	return str;
      }
      return null;
    } finally {
      localCursor.close();
    }
  }

  private void notifyChanged() {
    this.resolver.notifyChange(this.feedbackUri, null);
  }

  public final int markSynced(long paramLong, String paramString1, String paramString2) {
    SQLiteDatabase localSQLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("_id", Long.valueOf(paramLong));
    localContentValues.put("_serverid", paramString1);
    localContentValues.put("_time", paramString2);
    // An empty server id marks the row as done but failed; any other value, null included, marks
    // it successful.
    if (!"".equals(paramString1)) {
	      localContentValues.put("_waiting", Boolean.valueOf(false));
	      localContentValues.put("_success", Boolean.valueOf(true));
      } else {
        localContentValues.put("_waiting", Boolean.valueOf(false));
        localContentValues.put("_success", Boolean.valueOf(false));
      }
    // Returns the number of rows updated, 0 when no row has this _id; observers are notified
    // either way.
    int i = localSQLiteDatabase.update("feedback", localContentValues, "_id=?", new String[] { String.valueOf(paramLong) });

    notifyChanged();
    return i;
  }

  /**
   * Returns -1 for unknown names; the indexes match cursors from queryAll because both come from
   * the columns array.
   */
  public final int indexOfColumn(String paramString) {
    return this.columnList.indexOf(paramString);
  }

  public final long insertFeedback(long time, String message,
      boolean isoffical, boolean waiting, boolean success) {
    SQLiteDatabase localSQLiteDatabase = DatabaseHelper.getInstance()
        .getWritableDatabase();
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("_time", String.valueOf(time));
    localContentValues.put("_message", message);
    localContentValues.put("_isofficial", isoffical ? "1" : "0");
    localContentValues.put("_waiting", waiting ? "1" : "0");
    localContentValues.put("_success", success ? "1" : "0");

    // insert returns the new row id, or -1 on failure, and observers are notified in both cases.
    long l = localSQLiteDatabase.insert("feedback", null, localContentValues);
    notifyChanged();
    return l;
  }

  public final long insertWithServerId(String paramString1, long paramLong,
      String paramString2, boolean paramBoolean) {
    // The row is first stored as successful and not waiting, then markSynced adds the server id
    // and writes the same time as text. An insert result of -1 skips that step and is returned.
    long l = insertFeedback(paramLong, paramString2, paramBoolean, false,
        true);

    if (l != -1L) {
      markSynced(l, paramString1, String.valueOf(paramLong));
    }

    return l;
  }

  public final int deleteById(String paramString) {
    SQLiteDatabase localSQLiteDatabase = DatabaseHelper.getInstance()
        .getWritableDatabase();
    int i = localSQLiteDatabase.delete("feedback", "_id=?",
        new String[] { paramString });
    notifyChanged();
    return i;
  }

  public final Cursor queryAll() {
    Cursor localCursor = DatabaseHelper.getInstance().getReadableDatabase()
        .query("feedback", columns, null, null, null, null, "_id");
    // The cursor watches feedbackUri, so notifyChanged reaches it; the caller must close it.
    localCursor.setNotificationUri(this.resolver, this.feedbackUri);
    return localCursor;
  }
}
