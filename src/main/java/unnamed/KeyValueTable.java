/*
 * Reads and writes string values keyed by a name and key pair in the USER and CONFIG SQLite
 * tables, through the shared DatabaseHelper. Lookups are static and return null when nothing
 * matches. Writes to USER go through synchronized instance methods, so writes made through one
 * instance do not overlap.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrovel.database.DatabaseHelper;

public final class KeyValueTable {
	public static String getUserValue(String paramString1, String paramString2) {
		SQLiteDatabase localSQLiteDatabase = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor localCursor = localSQLiteDatabase.query("USER", new String[] { "VALUE" },
				"NAME=? AND KEY=?", new String[] { paramString1, paramString2 }, null, null, null);
		try {
			// Only the first matching row is read, and with no sort order given, which row comes
			// first among duplicates is not fixed.
			if (localCursor.moveToFirst()) {
				String value = localCursor.getString(0);
				return value;
			}

			return null;
		} finally {
			localCursor.close();
		}
	}

	public static String getConfigValue(String paramString1, String paramString2) {
		SQLiteDatabase localSQLiteDatabase = DatabaseHelper.getInstance().getReadableDatabase();
		Cursor localCursor = localSQLiteDatabase.query("CONFIG", new String[] { "VALUE" },
				"NAME=? AND KEY=?", new String[] { paramString1, paramString2 }, null, null, null);
		try {
			if (localCursor.moveToFirst()) {
				String result = localCursor.getString(0);
				return result;
			}

			return null;
		} finally {
			localCursor.close();
		}
	}

	public final synchronized void putUserValue(String paramString1,
			String paramString2, String paramString3) {
		SQLiteDatabase localSQLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("NAME", paramString1);
		localContentValues.put("KEY", paramString2);
		localContentValues.put("VALUE", paramString3);
		// Inserts a row rather than updating one; whether a second row for the same name and key
		// is accepted depends on the USER table's constraints.
		localSQLiteDatabase.insert("USER", null, localContentValues);
	}

	public final synchronized int updateUserValue(String paramString1, String paramString2, String paramString3) {
	    SQLiteDatabase localSQLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
	    ContentValues localContentValues = new ContentValues();
	    localContentValues.put("VALUE", paramString3);

	    // Returns how many rows changed; 0 means no row had this name and key, and nothing was
	    // written.
	    return localSQLiteDatabase.update("USER", localContentValues, "NAME=? AND KEY=?", new String[] { paramString1, paramString2 });
	  }
}
