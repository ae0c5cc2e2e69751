/*
 * Loads favourite wallpapers off the UI thread and gives the cursor to the favourite adapter. The
 * query keeps rows whose _favorite is 1, registers the cursor for change notices on the DAO's uri
 * and logs how long it took. onPostExecute then swaps the cursor into the adapter.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.ui.WallpaperOfFavoriteAdapter;

public final class FavoriteLoadTask extends LoggingAsyncTask {

    final WallpaperOfFavoriteAdapter adapter;
    
    public FavoriteLoadTask(WallpaperOfFavoriteAdapter localAdapter) {
		this.adapter = localAdapter;
	}

	@Override
    protected Object doInBackground(Object[] arg0) {
        WallpaperDao dao = DatabaseHelper.getInstance().getWallpaperDatabase();
        long start = System.currentTimeMillis();
        Cursor ret = null;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        if(db != null){
        	// Rows sort by _exist ascending, then by (0.5-_exist)*_time. Rows with _exist 0 get
        	// 0.5*_time and sort oldest first; rows with _exist 1 get -0.5*_time and sort newest
        	// first.
        	ret = db.query("wallpaper", dao.columns, "_favorite=1", null, null, null, "_exist asc,(0.5-_exist)*_time asc");
            ret.setNotificationUri(dao.resolver, dao.uri);
            long useTime = System.currentTimeMillis() - start;
            dao.logger.info("load mypaper use time:"+useTime);
        }
        // Stays null when no readable database is returned, and changeCursor then receives null.
        return ret;
    }

    @Override
    protected void onPostExecute(Object result) {
        Cursor cursor = (Cursor) result;
        this.adapter.changeCursor(cursor);
    }

}
