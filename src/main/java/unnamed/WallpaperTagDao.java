/*
 * Persists wallpaper tags in the SQLite table wallpapertag through the DatabaseHelper singleton.
 * Saves upsert one tag by _id, and can be batched in a transaction. Reads return the tags with
 * _show=1, highest _sequence first, either copied into a list or as a live cursor. notifyChanged
 * signals the wallpapertag uri, the same uri registered on the cursor from queryShowCursor, so
 * observers of that cursor learn of new data.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fenrovel.common.data.simple.local.WallpaperTagData;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public final class WallpaperTagDao {
    private Uri uri;
    private final ContentResolver resolver;   
    /**
     * Projection read by index in fromCursor, so its order must match the indices used there.
     */
    private static final String[] columns = {"_id", "_tag", "_name", "_show", "_sequence", "_thumbnail_path", "_thumbnail_hash", "_thumbnail_LENGTH"};
    private ILogger logger = LoggerFactory.getLogger(getClass());
    
    /**
     * Maps the cursor's current row to a WallpaperTagData; the cursor must already be on a row and
     * must come from a query using columns.
     */
    public static  WallpaperTagData fromCursor(Cursor cursor){
        WallpaperTagData tag = new WallpaperTagData();
        tag.setId(cursor.getString(0));
        tag.setTag(cursor.getString(1));
        tag.setName(cursor.getString(2));
        tag.setShow(cursor.getString(3));
        tag.setSequence(cursor.getString(4));
        tag.getThumbnail().setPath(cursor.getString(5));
        tag.getThumbnail().setHash(cursor.getString(6));
        tag.getThumbnail().setLength(cursor.getString(7));
        return tag;
    }
    
    public static void initialize() {
    }
    
    public static void createTable(SQLiteDatabase db){
        db.execSQL("create table if not exists wallpapertag (_id int primary key,_tag varchar(32),_name varchar(32),_show int,_sequence int,_thumbnail_path varchar(32),_thumbnail_hash varchar(32),_thumbnail_length int)");
    }
    
    /**
     * Tables older than version 5 get the full create statement; from version 5 on nothing
     * changes.
     */
    public static void upgradeTable(SQLiteDatabase db , int oldVersion){
        if(oldVersion < 5){
            db.execSQL("create table if not exists wallpapertag (_id int primary key,_tag varchar(32),_name varchar(32),_show int,_sequence int,_thumbnail_path varchar(32),_thumbnail_hash varchar(32),_thumbnail_length int)");
        }
    }
    
    public WallpaperTagDao(ContentResolver res){
        this.uri = Uri.parse("content://database/wallpapertag");
        this.resolver = res;
    }
    
    /**
     * Upsert: updates every non-id column of the row with a matching _id, and inserts with _id
     * when no row changed. Errors are logged and not rethrown.
     */
    public final synchronized void saveTag(WallpaperTagData data){
        try{
            SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
            ContentValues initialValues = new ContentValues();
            initialValues.put("_tag" , data.getTag());
            initialValues.put("_sequence", data.getSequence());
            initialValues.put("_name", data.getName());
            initialValues.put("_show" , data.getShow());
            initialValues.put("_thumbnail_path", data.getThumbnail().getPath());
            initialValues.put("_thumbnail_hash", data.getThumbnail().getHash());
            initialValues.put("_thumbnail_LENGTH", data.getThumbnail().getLength());
            // Insert when no existing row was updated
            if(db.update("wallpapertag", initialValues, "_id=?", new String[]{data.getId()}) == 0){
                db = DatabaseHelper.getInstance().getWritableDatabase();
                initialValues = new ContentValues();
                initialValues.put("_id" , data.getId());
                initialValues.put("_tag" , data.getTag());
                initialValues.put("_sequence", data.getSequence());
                initialValues.put("_name", data.getName());
                initialValues.put("_show" , data.getShow());
                initialValues.put("_thumbnail_path", data.getThumbnail().getPath());
                initialValues.put("_thumbnail_hash", data.getThumbnail().getHash());
                initialValues.put("_thumbnail_LENGTH", data.getThumbnail().getLength());
                db.insert("wallpapertag", null , initialValues);
            }
        }catch(Exception e){
            logger.error("",e);
        }      
    }
    
    /**
     * Wraps the saveTag calls in one transaction on the helper's writable database; saveTag
     * swallows its own errors, so the transaction is marked successful after the loop even if some
     * tags failed.
     */
    public final synchronized void saveTags(List<WallpaperTagData> data){
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        for(WallpaperTagData tag : data){
            saveTag(tag);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
    
    
    /**
     * Call after saving tags so that cursors registered by queryShowCursor are told the data
     * changed.
     */
    public final void notifyChanged(){
        resolver.notifyChange(uri, null);
    }
    
    /**
     * Copies every visible tag into a new list and closes the cursor; an empty table or a query
     * error yields an empty list rather than null.
     */
    public final List<WallpaperTagData> queryShowList(){
        List<WallpaperTagData> result = new ArrayList<WallpaperTagData>();
        Cursor cursor = null;
        try{
            SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
            cursor = db.query("wallpapertag", columns, "_show=1", null, null, null,"_sequence desc");
            if(cursor.moveToFirst()){
                do{
                    result.add(fromCursor(cursor));
                }while(cursor.moveToNext());
            }
        }catch(Exception e){
            logger.error("",e);
        }finally{
             if(cursor != null){
                 cursor.close();
             }
        }
        return result;
    }
    
    /**
     * Returns an open cursor that the caller must close, with the uri registered for change
     * notification; returns null after logging if the query throws.
     */
    public final Cursor queryShowCursor(){
        long tin = System.currentTimeMillis();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try{
                cursor = db.query("wallpapertag", columns, "_show=1", null, null, null,"_sequence desc");
                cursor.setNotificationUri(resolver, uri);
                tin = System.currentTimeMillis() - tin;
                logger.info("queryShowCursor use time:"+tin);
        }catch(Exception e){
            logger.error("",e);
        }
        return cursor;
    }
}
