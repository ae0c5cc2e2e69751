/*
 * Lists the enabled wallpaper rows of type "resource_packet" as material items. initData queries
 * them, and each row is turned into WallpaperLocalData. holderToView shows a cover over items that
 * are neither present locally nor tracked by the download manager. Tapping an item records a
 * statistics event and opens MaterialDetailsActivity with the item's id, and onTouch shows or
 * hides the pressed image. Loading, progress display and view holders come from
 * ProgressBarDisplayedAdapter.
 */
package com.fenrovel.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.ui.activity.MaterialActivity;
import com.fenrovel.ui.activity.MaterialDetailsActivity;

import unnamed.CursorChangeRunnable;
import unnamed.DisplayFlags;
import unnamed.WallpaperDao;
import unnamed.WallpaperDownloadManager;
import unnamed.WallpaperViewHolder;

public class MaterialAdapter extends ProgressBarDisplayedAdapter implements View.OnClickListener, View.OnTouchListener {

    public MaterialActivity materialActivity;

    private Handler cursorHandler;

    public MaterialAdapter(MaterialActivity activity2, ListView listView, View progressBar, LayoutInflater layoutInflater, Cursor cursor, DisplayFlags displayFlags) {
        super(activity2, listView, progressBar, layoutInflater, cursor, displayFlags);
        this.materialActivity = activity2;
        // Created in the constructor, so posts run on the thread that built the adapter.
        this.cursorHandler = new Handler();
    }

    @Override
    protected Object getItemFromCursor(int position, Cursor cursor) {
        // A null cursor gives a null item; holderToView and onClick both skip null items.
        WallpaperLocalData fromCursor = null;
        if (cursor != null) {
            DatabaseHelper.getInstance().getWallpaperDatabase();
            fromCursor = WallpaperDao.fromCursor(cursor);
        }
        return fromCursor;
    }

    @Override
    protected String getItemSize(String flux) {
        return StringUtils.getFluxStringM(flux);
    }

    @Override
    protected int getNewItemResourceID() {
        return com.selrorix.wallpaper.resource.number462.R.layout.material_item;
    }

    @Override
    protected int getPaperItemDescHeight() {
        return this.activity.getResources().getDimensionPixelSize(com.selrorix.wallpaper.resource.number462.R.dimen.material_item_desc_height);
    }

    @Override
    protected int getProportion(int width) {
        // Item height is 1.5 times the width in whole pixels. Example: 200 gives 300, and 201
        // gives 603 / 2 = 301.
        return (width * 3) / 2;
    }

    @Override
    void holderToView(View view, int position) {
        super.holderToView(view, position);
        WallpaperViewHolder holder = (WallpaperViewHolder) view.getTag();
        WallpaperLocalData item = (WallpaperLocalData) getItem(position);
        if (item != null) {
            WallpaperDownloadManager downloadManager = WallpaperDownloadManager.getInstance();
            // An item counts as present if it is downloading, idle in the download manager, or
            // marked "1" in its exist column. Only items with none of these keep the cover
            // visible.
            boolean isExist = downloadManager.isDownloading(item.getId()) || downloadManager.isIdle(item.getId())
                    || "1".equals(item.getExist());
            if (isExist) {
                holder.coverLayout.setVisibility(View.GONE);
                return;
            }
            holder.coverLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        WallpaperDao wallpaperDao = DatabaseHelper.getInstance().getWallpaperDatabase();
        long start = System.currentTimeMillis();
        // Only enabled rows of type "resource_packet" are loaded, newest _sequence first.
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().query("wallpaper", wallpaperDao.columns, "_enable=1 and _type=?", new String[]{"resource_packet"}, null, null, "_sequence desc");
        // The notification uri lets the cursor see changes reported through the DAO's resolver for
        // that uri.
        cursor.setNotificationUri(wallpaperDao.resolver, wallpaperDao.uri);
        wallpaperDao.logger.info("load interaction use time:{},count:{}", Long.valueOf(System.currentTimeMillis() - start), Integer.valueOf(cursor.getCount()));
        // The cursor is handed over on cursorHandler, i.e. on the thread that built the adapter.
        this.cursorHandler.post(new CursorChangeRunnable(this, cursor));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        WallpaperViewHolder holder = (WallpaperViewHolder) v.getTag();
        // The tag must be a WallpaperViewHolder whose tag holds the item; otherwise the tap only
        // runs the base handling.
        if (holder != null) {
            WallpaperLocalData item = (WallpaperLocalData) holder.tag;
            if (item != null) {
                UADataStatistics.getInstance().append("step_edit", "click_material_icon", null);
                String materialId = item.getId();
                Intent intent = new Intent(this.activity, MaterialDetailsActivity.class);
                intent.putExtra("material_id", materialId);
                this.materialActivity.startActivity(intent);
            }
        }
    }

    @Override
    public void onFinish(WallpaperLocalData item) {
        super.onFinish(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
    }

    @Override
    public void onTouchUpNoVisible() {
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The view's tag must be a WallpaperViewHolder, or this cast or call throws.
        this.pressedImage = ((WallpaperViewHolder) v.getTag()).installIcon;
        switch (event.getAction()) {
            // Actions 0 and 2 (down and move) show the pressed image, and up or any other action
            // hides it. Returning false lets the click listener still get the tap.
            case 0:
                this.pressedImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                this.pressedImage.setVisibility(View.GONE);
                break;
            case 2:
                this.pressedImage.setVisibility(View.VISIBLE);
                break;
            default:
                this.pressedImage.setVisibility(View.GONE);
                break;
        }
        return false;
    }
}
