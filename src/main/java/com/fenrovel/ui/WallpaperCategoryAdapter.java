/*
 * Binds wallpaper category tags from a cursor into grid rows and gives press feedback on them.
 * holderToView fills each cell with the tag name and a cached thumbnail, starting a background
 * load when none is cached, and newView restyles each cell's subtitle. Touches and clicks show the
 * cell's install icon as a pressed overlay and send messages to CategoryMessageHandler. onClick
 * also stores the tapped tag in selectedTag.
 */
package com.fenrovel.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovel.common.data.simple.local.WallpaperTagData;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.component.wallpaper.WallpaperListHomeCallback;
import com.fenrovel.database.DatabaseHelper;

import unnamed.CategoryMessageHandler;
import unnamed.ClassifyListener;
import unnamed.DisplayFlags;
import unnamed.HomeCallbackRegistry;
import unnamed.WallpaperListThumbnailLoadTask;
import unnamed.ViewHolder;
import unnamed.WallpaperTagDao;
import unnamed.WallpaperViewHolder;

public class WallpaperCategoryAdapter extends WallpaperListAdapter {
    public ClassifyListener classifyListener;
    private Handler messageHandler;
    /**
     * Set by onClick from the tapped cell's tag and cleared in release.
     */
    public WallpaperTagData selectedTag;

    public WallpaperCategoryAdapter(Activity activity, ListView listView, View view, LayoutInflater layoutInflater, Cursor cursor, DisplayFlags displayFlags) {
        super(activity, listView, view, layoutInflater, cursor, displayFlags);
        this.messageHandler = new CategoryMessageHandler(this);
    }

    @Override
    protected Object getItemFromCursor(int position, Cursor cursor) {
        if (cursor != null) {
            DatabaseHelper.getInstance().getWallpaperTagDatabase();
            return WallpaperTagDao.fromCursor(cursor);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        WallpaperTagData wallpaper = (WallpaperTagData) getItem(position);
        // A missing item maps to 0, and the id string is parsed as a long with 0 as the fallback.
        return wallpaper == null ? 0 : StringUtils.parseLong(wallpaper.getId(), 0);
    }

    @Override
    protected int getPaperItemDescHeight() {
        // 20 more than the parent's description height for every category cell.
        return super.getPaperItemDescHeight() + 20;
    }

    @Override
    protected int getProportion(int position) {
        return (position * 3) / 2;
    }

    @Override
    void holderToView(View view, int position) {
        WallpaperTagData wallpaper = (WallpaperTagData) getItem(position);
        WallpaperViewHolder holder = (WallpaperViewHolder) view.getTag();
        setViewListener(view, position, wallpaper);
        if (wallpaper != null) {
            view.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(wallpaper.getName());
            holder.sizeText.setVisibility(View.GONE);
            holder.favoriteIcon.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
            holder.progressLayout.setVisibility(View.GONE);
            holder.cover.setImageBitmap(this.itemBackground);
            ImageView imageView = holder.badge;
            ImageView installIcon = holder.installIcon;
            ImageView deleteIcon = holder.deleteIcon;
            Bitmap bitmap = getBitmap(wallpaper.getId(), position);
            try {
                // A missing or recycled bitmap shows the default thumbnail. A load task starts
                // only when no download for this id is tracked yet and the thumbnail has a path.
                // The holder is recorded under the id either way, replacing any earlier one, so
                // binding again while loading starts no second task.
                if (bitmap == null || bitmap.isRecycled()) {
                    imageView.setImageBitmap(this.defaultThumbnail);
                    if (!this.downloadingMap.containsKey(wallpaper.getId()) && wallpaper.getThumbnail().getPath() != null) {
                        this.logger.info("download path:" + wallpaper.getThumbnail().getPath());
                        new WallpaperListThumbnailLoadTask(this, wallpaper).execute(new Void[0]);
                    }
                    this.downloadingMap.put(wallpaper.getId(), holder);
                    this.logger.info("downloadingMap put id:" + wallpaper.getId() + " imageView:" + imageView);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These overlays are set for every bound cell, even when the thumbnail step above
            // threw and was only logged.
            installIcon.setImageBitmap(this.alphaBitmap);
            deleteIcon.setImageBitmap(this.alpha80Bitmap);
        }
    }

    @Override
    public void initData() {
        logger.info("wallpaper auto");
        if (!this.animationEnabled && getDisplayFilter() != null && getDisplayFilter().loaded) {
            this.animationEnabled = true;
            HomeCallbackRegistry.register(new WallpaperListHomeCallback());
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LinearLayout view = (LinearLayout) super.newView(context, cursor, parent);
        // Assumes the row tag is a ViewHolder whose views array has at least as many entries as
        // the row has children. -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 1 is
        // Gravity.CENTER_HORIZONTAL, so each name is centered across the cell with a 9 pixel right
        // margin.
        for (int i = 0; i < view.getChildCount(); i++) {
            WallpaperViewHolder h = (WallpaperViewHolder) ((ViewHolder) view.getTag()).views[i].getTag();
            TextView textView = h.subtitleText;
            textView.setTextSize(13.0f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            params.rightMargin = 9;
            textView.setGravity(1);
            textView.setLayoutParams(params);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs first. The pressed overlay and message -2 follow only
        // when the view carries a holder whose tag is set.
        super.onClick(v);
        WallpaperViewHolder holder = (WallpaperViewHolder) v.getTag();
        if (holder != null) {
            this.selectedTag = (WallpaperTagData) holder.tag;
            if (this.selectedTag != null) {
                this.pressedImage = holder.installIcon;
                this.pressedImage.setVisibility(View.VISIBLE);
                this.messageHandler.sendEmptyMessage(-2);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        WallpaperViewHolder holder = (WallpaperViewHolder) v.getTag();
        this.pressedImage = holder.installIcon;
        // Action 0 is ACTION_DOWN: it marks the press and posts message -1 after 200 ms. Up (1),
        // move (2) and every other action clear the press and hide the overlay, so even a slight
        // move ends the highlight. Returning false leaves the event to normal click handling.
        switch (event.getAction()) {
            case 0:
                this.pressed = true;
                this.messageHandler.sendEmptyMessageDelayed(-1, 200);
                break;
            case 1:
                this.pressed = false;
                this.pressedImage.setVisibility(View.GONE);
                break;
            case 2:
                this.pressed = false;
                this.pressedImage.setVisibility(View.GONE);
                break;
            default:
                this.pressed = false;
                this.pressedImage.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    @Override
    public void release() {
        // The listener and the selected tag are dropped only after the parent's release.
        super.release();
        this.classifyListener = null;
        this.selectedTag = null;
    }

    public void setClassifyWallpaperOnClickListener(ClassifyListener listener) {
        this.classifyListener = listener;
    }
}
