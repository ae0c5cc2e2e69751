/*
 * Grid adapter that binds image paths to ImageViews and fills them with thumbnails from an
 * asynchronous loader. getView and subclasses call loadImageView, which requests a drawable only
 * for positions inside the window set by setVisiblePos and shows a placeholder otherwise or while
 * nothing is ready yet. loadComplete later draws a finished result into the view that the path
 * points to. clear, clearImageView and the visible window let callers release thumbnails that
 * scroll away.
 */
package com.fenrovel.ui.activity.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrorix.wallpaper.resource.number462.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AsyncImageLoader;
import unnamed.PickedImageCache;
import unnamed.ImageLoadListener;
import unnamed.ItemViewHolder;

/**
 * Base grid adapter. items holds image paths by position, and thumbnails load asynchronously
 * through the shared PickedImageCache. imageViews maps each path to the last ImageView bound to it,
 * so a finished load can find where to go.
 */
public class ImageItemAdapter extends BaseAdapter implements ImageLoadListener {
    /**
     * When false, loadComplete draws nothing; it is changed through setCanShow.
     */
    private boolean canShow = true;
    protected Context context;
    /**
     * firstVisible and lastVisible bound the positions that get a real load, both ends inclusive;
     * both start at 0, so only position 0 loads until setVisiblePos widens the window.
     */
    private int firstVisible = 0;
    /**
     * Width and height start at 1 and take only values above 1 from setImageSize.
     */
    protected int imageHeight = 1;
    protected AsyncImageLoader imageLoader;
    protected HashMap imageViews;
    protected int imageWidth = 1;
    protected List items;
    private int lastVisible = 0;
    protected int padding = 5;

    public ImageItemAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
        this.imageViews = new HashMap();
        this.imageLoader = new AsyncImageLoader(context);
        this.imageLoader.setThumbnailSize();
        this.imageLoader.setCache(PickedImageCache.getInstance());
        this.imageLoader.setLoadListener(this);
    }

    public void setImageSize(int imageWidth, int imageHeight) {
        // Values of 1 or less are ignored and the earlier size stays: setImageSize(0, 200) keeps
        // the width and sets the height to 200.
        if (imageWidth > 1) {
            this.imageWidth = imageWidth;
        }
        if (imageHeight > 1) {
            this.imageHeight = imageHeight;
        }
    }

    public void setPadding(int padding) {
        // Negative padding is ignored; zero is accepted.
        if (padding >= 0) {
            this.padding = padding;
        }
    }

    @Override
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public String getItem(int position) {
        if (this.items == null || position >= this.items.size()) {
            return null;
        }
        return (String) this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View contentView, ViewGroup parent) {
        // Positions past the end of the list get no view.
        if (this.items == null || index > this.items.size() - 1) {
            return null;
        }
        ItemViewHolder itemViewHolder;
        if (contentView == null) {
            contentView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.photo_list_item, null);
            ItemViewHolder holder = new ItemViewHolder(this);
            holder.imageView = (ImageView) contentView.findViewById(R.id.photo_list_item_icon);
            contentView.setTag(holder);
            itemViewHolder = holder;
        } else {
            itemViewHolder = (ItemViewHolder) contentView.getTag();
        }
        // The size is set on every call so that recycled cells also take the current imageWidth
        // and imageHeight.
        contentView.setLayoutParams(new AbsListView.LayoutParams(this.imageWidth, this.imageHeight));
        loadImageView(index, itemViewHolder.imageView);
        return contentView;
    }

    /**
     * The list is kept by reference, not copied, so later add, remove and clear calls change the
     * caller's list too.
     */
    public void setAllItem(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setStopDecodeImage(boolean stopDecodeImage) {
        this.imageLoader.setPaused(stopDecodeImage);
    }

    @Override
    public void loadComplete(Drawable drawable, String image_path) {
        // A finished load is dropped when showing is off, when the drawable is null, or when no
        // view maps to its path any more, for example after that view was rebound to another path.
        if (this.imageViews != null && drawable != null && this.canShow) {
            ImageView imageView = (ImageView) this.imageViews.get(image_path);
            if (imageView != null) {
                // The drawable is cast to BitmapDrawable; a missing or recycled bitmap shows the
                // placeholder instead.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap == null || bitmap.isRecycled()) {
                    imageView.setImageResource(R.drawable.photo_multi_list_default_icon);
                } else {
                    imageView.setImageDrawable(drawable);
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    protected void loadImageView(int position, ImageView imageView) {
        if (this.items != null && this.items.size() > position && this.imageViews != null) {
            // A recycled view drops the path it was bound to before, so that path's result skips it.
            this.imageViews.values().remove(imageView);
            // Outside the window the view gets the placeholder and no map entry, so no load is
            // requested and a later result for this path is not drawn here; with a window of 0 to
            // 30, position 31 takes this branch.
            if (position < this.firstVisible || position > this.lastVisible) {
                imageView.setImageResource(R.drawable.photo_multi_list_default_icon);
                return;
            }
            String mImagePath = (String) this.items.get(position);
            // The entry is put before the request so that a result arriving through loadComplete
            // can find this view.
            this.imageViews.put(mImagePath, imageView);
            this.imageLoader.setLoadListener(this);
            Drawable localDrawable = this.imageLoader.requestDrawable(mImagePath);
            // With no drawable ready, the placeholder shows, and a later loadComplete for this
            // path replaces it through the map entry.
            if (localDrawable == null) {
                imageView.setImageResource(R.drawable.photo_multi_list_default_icon);
                return;
            }
            Bitmap bitmap = ((BitmapDrawable) localDrawable).getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                imageView.setImageResource(R.drawable.photo_multi_list_default_icon);
            } else {
                imageView.setImageDrawable(localDrawable);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public void clearImageView(String url) {
        // Only the picture is reset; the map entry stays, so a later loadComplete for this url
        // still draws into that view.
        if (this.imageViews.containsKey(url)) {
            ((ImageView) this.imageViews.get(url)).setImageResource(R.drawable.photo_multi_list_default_icon);
        }
    }

    public void setVisiblePos(int firstVisible, int lastVisible) {
        this.firstVisible = firstVisible;
        this.lastVisible = lastVisible;
    }

    /**
     * The path-to-view map is dropped first, then the item list; when the list came from
     * setAllItem, it is the caller's list that empties.
     */
    public void clear() {
        if (this.imageViews != null) {
            this.imageViews.clear();
        }
        if (this.items != null) {
            this.items.clear();
        }
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public void add(String url) {
        if (url != null) {
            // Null urls are not added.
            this.items.add(url);
        }
    }

    public void remove(String url) {
        this.items.remove(url);
    }
}
