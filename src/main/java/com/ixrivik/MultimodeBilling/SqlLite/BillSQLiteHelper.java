/*
 * Keeps billing records in one SQLite table named by TB_NAME, whose columns are the string
 * constants below, and offers insert, delete, update and query helpers over it. Most lookups match
 * a row by the triple of AppId, consumeCode and imsi, and queryIsAuth reads the MENO column of the
 * first such row as a time string. getTime produces a "MM-dd HH:mm" string, whose first eight
 * characters are what queryIsAuth compares. The constructor takes the file name and version from
 * the caller, so the version passed in decides when onUpgrade runs.
 */
package com.ixrivik.MultimodeBilling.SqlLite;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BillSQLiteHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "Bill.db"; // 数据库名称
	public static final String TB_NAME = "Bill"; // 表名称
	public static int DB_VERSION = 1; // 数据库版本

	public static final String ID = "_id";
	public static final String CPID = "cpId";
	public static final String APPID = "AppId";
	public static final String CONSUMECODE = "consumeCode";
	public static final String IMSI = "imsi";
	public static final String MENO = "MENO";
	public static final String HRET = "HRet";
	public static final String STATUS = "status";
	public static final String BALANCE = "balance";
	public static final String MDN = "mdn";
	
	public BillSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except _id is untyped text (varchar), so balance and time values are stored
		// and compared as strings; _id as INTEGER primary key becomes the rowid that insert
		// returns.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+ TB_NAME + "("+ 
		ID + " INTEGER primary key ," +
		CPID + " varchar," +
		APPID + " varchar," +
		CONSUMECODE + " varchar," +
		IMSI + " varchar," +
		MDN + " varchar," +
		HRET + " varchar," +
		STATUS + " varchar," +
		BALANCE + " varchar," +
		MENO + " varchar" +
		")");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and rebuilds it empty, so all stored rows are lost on
		// upgrade or downgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TB_NAME);
		onCreate(db);
	}

	public long insert(String cpId, String AppId, String consumeCode,
			String imsi, String mdn, String HRet,String status, String balance, 
			String meno) {// 插入
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(CPID, cpId);
		cv.put(APPID, AppId);
		cv.put(CONSUMECODE, consumeCode);
		cv.put(IMSI, imsi);
		cv.put(MDN, mdn);
		cv.put(HRET, HRet);
		cv.put(STATUS, status);
		cv.put(BALANCE, balance);
		cv.put(MENO, meno);
		// SQLiteDatabase.insert returns the new _id, or -1 if the insert fails, and the caller
		// receives that value unchanged.
		long row = db.insert(TB_NAME, null, cv);
		return row;
	}
	
	public void delete(long id) {// 删除
		SQLiteDatabase db = getWritableDatabase();
		String where = ID + "=?";
		String[] whereValue = { Long.toString(id) };
		db.delete(TB_NAME, where, whereValue);
	}
	/**
	 * Removes every row whose AppId, consumeCode and imsi all equal the arguments, so duplicates
	 * of the triple all go at once.
	 */
	public void deleteBySelect(String appid, String consumeCode, String imsi) {// 删除
		SQLiteDatabase db = getReadableDatabase();
		String where = APPID + " = ? and " + CONSUMECODE + "= ? and "
				+ IMSI + "= ?";
		String[] whereValue = {appid,consumeCode,imsi };
		db.delete(TB_NAME, where, whereValue);
	}
	/**
	 * Writes time into the MENO column of every row matching the triple; queryIsAuth later reads
	 * that column back.
	 */
	public void updatebySelect(String appid, String consumeCode, String imsi,String time) {// 多条件更新
		SQLiteDatabase db = getReadableDatabase();
		String where = APPID + " = ? and " + CONSUMECODE + "= ? and "
				+ IMSI + "= ?";
		String[] whereValue = {appid,consumeCode,imsi };
		ContentValues values = new ContentValues();
		values.put(MENO, time);
		db.update(TB_NAME, values, where, whereValue);
	}
	
	public Cursor select() {// 查询
		SQLiteDatabase db = getReadableDatabase();
		// Rows come newest first by _id, and the cursor is moved to the first row before return;
		// the caller must close it.
		Cursor cursor = db.query(TB_NAME, null, null, null, null, null, " "+ID+" desc");
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}
	public Cursor queryBySelect(String Appid, String consumerCode, String imsi) {// 多条件查询
		SQLiteDatabase db = getReadableDatabase();
		// These literal column names must stay equal to APPID, CONSUMECODE and IMSI; the returned
		// cursor sits before the first row.
		Cursor cursor = db.query(TB_NAME, null, 
				"AppId = ? AND consumeCode =? AND imsi = ?", new String[] {
						 Appid,consumerCode,
						imsi }, null, null, null);
		return cursor;
	}
	
	/**
	 * Returns true only when a row matches the triple and its MENO shares its first eight
	 * characters with time. For "03-15 14:27" the prefix is "03-15 14", so a stored "03-15 14:05"
	 * matches but "03-15 15:05" does not. Both time and the stored MENO must be at least eight
	 * characters long, or substring throws.
	 */
	public boolean queryIsAuth(String Appid, String consumerCode, String imsi,String time) {// 多条件查询
		boolean flag = false;
		SQLiteDatabase db = getReadableDatabase();
		System.out.println(Appid);
		System.out.println(consumerCode);
		System.out.println(imsi);
		System.out.println(time);
		String s = time.substring(0,8);
		System.out.println(s);
		Cursor cursor = db.query(TB_NAME, null, 
				"AppId = ? AND consumeCode =? AND imsi = ?", new String[] {
						 Appid,consumerCode,
						imsi }, null, null, null);
		if(cursor!=null)
		if (cursor.getCount() != 0) {
			// Only the first matching row is checked, so with duplicate triples the result depends
			// on which row the query returns first.
			cursor.moveToFirst();
			String dbTime = cursor.getString(cursor.getColumnIndex(MENO));
			if(dbTime.substring(0,8).equals(s)){
					System.out.println(dbTime.subSequence(0, 8).equals(s));
				flag = true;
			}
		}
		
		return flag;
	}
	
	public void updateColumn(SQLiteDatabase db, String oldColumn,
			String newColumn, String typeColumn) {
		try {
			db.execSQL("ALTER TABLE " + TB_NAME + " CHANGE "
					+ oldColumn + " " + newColumn + " " + typeColumn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public String getTime(){
		// Month, day, hour and minute only, with no year, so equal strings can come from different
		// years.
		SimpleDateFormat formatter    =   new    SimpleDateFormat    ("MM-dd HH:mm");     
		Date    currentTime    =   new    Date();     
		String    timeStr    =   formatter.format(currentTime);   
		return timeStr;
	}
	
	
	

}
