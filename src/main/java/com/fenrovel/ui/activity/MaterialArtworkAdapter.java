/*
 * Grid adapter that shows one thumbnail per item and sizes tiles from the screen width and column
 * count. Items are FlashItem records holding a thumbnail url and an id. viewCache maps each id to
 * the ImageView that shows it, so an item keeps its view across getView calls. Images come through
 * a lazily created ImageLoader whose callback holds this adapter. getView shows a loading drawable
 * until loadAsync returns an image, and clear recycles the loader's cache.
 */
package com.fenrovel.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrorix.wallpaper.resource.number462.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.FlashItem;
import unnamed.ImageLoader;
import unnamed.MaterialImageLoadCallback;

public class MaterialArtworkAdapter extends BaseAdapter {
	/**
	 * These are defaults until init recomputes them in the constructor; setSize can override both
	 * later.
	 */
	private int iconHeight = 178;
	private int iconWidth = 178;

	private String type = "";
	private int columns = 4;

	public HashMap viewCache;
	private Context context;
	public ImageLoader imageLoader;

	private ArrayList items;

	@SuppressWarnings("unchecked")
	public MaterialArtworkAdapter(Context context, String type, int columns) {
		this.context = context;
		this.type = type;
		this.columns = columns;
		this.viewCache = new HashMap();
		this.items = new ArrayList();
		// init needs columns and type, so they are assigned first. The loader is built here so
		// asyncLoadNewImage and getView can use imageLoader directly.
		init(type);
		getImageLoader();

	}

	private ImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new ImageLoader();
			imageLoader.keyedCallback = new MaterialImageLoadCallback(this);
		}
		return imageLoader;
	}

	private void init(String type) {

		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();

		// Plain tiles are square: with a 1080 pixel wide screen and 4 columns, (1080 - 20) / 4
		// gives 265 by 265.
		if (!"background".equals(type)) {
			iconWidth = (width - 20) / columns;
			iconHeight = iconWidth;
		}else {
			// background tiles: side margins and column gaps, 3:2 height
			iconWidth = (width - 32 - 34 * (columns - 1)) / columns;
	        // With width 1080 and 3 columns, (1080 - 32 - 68) / 3 gives 326 wide and 326 * 15 / 10
	        // gives 489 high; integer division drops the remainders.
	        iconHeight = iconWidth * 15 / 10;
		}

	}

	public void AddOneItem(String thumbnailUrl, String itemId) {
		if (this.items == null) {
			this.items = new ArrayList();
		}
		FlashItem item = new FlashItem();

		item.thumbnailUrl = thumbnailUrl;
		item.itemId = itemId;

		// The contains check goes through FlashItem's equals.
		if (!this.items.contains(item))
			this.items.add(item);
	}

	public void asyncLoadNewImage(String resUrl, String itemId) {
		this.imageLoader.loadAsync(resUrl, itemId);
	}

	public void clear() {

		if (this.imageLoader != null)
			this.imageLoader.cache.recycleAll();
	}

	@Override
	public int getCount() {
		if (this.items != null) {
			return this.items.size();
		}
		return 0;
	}

	public int getIconWidth() {
		return this.iconWidth;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		if (position < this.items.size()) {
			return this.items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getType() {
		return this.type;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		String thumbnailUrl = ((FlashItem) this.items.get(position)).thumbnailUrl;
		String itemId = ((FlashItem) this.items.get(position)).itemId;

		View cacheView = null;
		// a view cached for this id wins over the recycled one; a recycled view is moved from its
		// old id to the new id
		if (this.viewCache.containsKey(itemId)) {
			cacheView = (View) this.viewCache.get(itemId);

		} else {
			cacheView = view;
			if (view != null) {
				// Removing the view from the values first keeps it from staying keyed under the id
				// it showed before.
				this.viewCache.values().remove(view);
				this.viewCache.put(itemId, view);
			}
		}
		if (cacheView == null) {
			// A new ImageView is sized from the computed tile dimensions and stretched to fill
			// them.
			cacheView = new ImageView(this.context);
			cacheView.setLayoutParams(new AbsListView.LayoutParams(this.iconWidth,
					this.iconHeight));
			((ImageView) cacheView).setScaleType(ImageView.ScaleType.FIT_XY);

			this.viewCache.put(itemId, (ImageView) cacheView);
		}

		// A null result leaves the details_loading placeholder in the tile.
		Drawable drawable = this.imageLoader.loadAsync(thumbnailUrl, itemId);
		if (drawable == null) {
			((ImageView) cacheView).setImageResource(R.drawable.details_loading);

		} else {
			((ImageView) cacheView).setImageDrawable(drawable);
		}

		return cacheView;
	}

	@SuppressWarnings("unchecked")
	public void setAllItem(ArrayList ItemList) {
		// The caller's list is stored itself, not a copy, so the caller's later changes show up
		// here.
		this.items = ItemList;
		notifyDataSetChanged();
	}

	/**
	 * Overrides the sizes computed in init; only ImageViews created after this call use them.
	 */
	public void setSize(int width, int height) {
		iconHeight = height;
		iconWidth = width;
	}

	public void setType() {

	}

}
