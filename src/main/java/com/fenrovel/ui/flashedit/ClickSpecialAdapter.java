/*
 * Grid adapter for FlashItem effects. It lays them out in square cells sized from the display
 * width and marks the selected one with a badge. "more" and "no_effects" entries use bundled
 * drawables. All other items load through an ImageLoader, whose keyed callback is built with this
 * adapter. imageViews maps each item id to the icon bound to it, so setAllItem must come before
 * any binding. setItemSelctedId changes only which badge shows, and that change appears on the
 * next bind.
 */
package com.fenrovel.ui.flashedit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrorix.wallpaper.resource.number462.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ClickSpecialImageCallback;
import unnamed.ClickSpecialViewHolder;
import unnamed.FlashItem;
import unnamed.ImageLoader;

public class ClickSpecialAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	private int columns;
	private int itemSize=178;
	private int itemHeight=178;
	public  HashMap imageViews;
	public ImageLoader imageLoader;
	/**
	 * Id of the selected item. Null or empty means nothing is selected, and then the "no_effects"
	 * item gets the badge.
	 */
	private String selectedId;

	public void setItemSelctedId(String id) {
		selectedId = id;
	}

	private static final int[] effectIconIds = new int[] { R.drawable.dontlose,
			R.drawable.hami_cat, R.drawable.promise_love,
			R.drawable.sentiment, R.drawable.finger_happiness,
			R.drawable.dontlose, R.drawable.hami_cat,
			R.drawable.promise_love, R.drawable.sentiment,
			R.drawable.finger_happiness, R.drawable.dontlose,
			R.drawable.hami_cat, R.drawable.promise_love,
			R.drawable.sentiment, R.drawable.finger_happiness,
			R.drawable.more_animation_item_selector };

	public ClickSpecialAdapter(Context context, int columns) {
		this.context = context;
		imageViews = new HashMap();
		// Zero or negative column counts fall back to 4, which keeps the division in init from
		// dividing by zero.
		if (columns > 0) {
			this.columns = columns;
		} else {
			this.columns = 4;
		}

		init();
		getImageLoader();

	}
	private void init() {
		// Takes 20 pixels from the display width, then init splits the rest evenly. For example,
		// 720 pixels with 4 columns gives (720 - 20) / 4 = 175 pixels per square cell.
		itemSize = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth()
				- 20;
		itemSize /= columns;
	}
	private ImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new ImageLoader();
			// Only the keyed callback is set here. The loader's width and height fields stay at
			// whatever ImageLoader starts with.
			imageLoader.keyedCallback = new ClickSpecialImageCallback(this);
		}
		return imageLoader;
	}

	public void clearImage() {
		if (imageLoader != null) {
			imageLoader.cache.recycleAll();
		}
	}

	@Override
	public int getCount() {
		// items is null until setAllItem, so a count request before it throws.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= items.size()) {
			return null;
		}
		ClickSpecialViewHolder holder;
		View view;
		if (convertView == null) {
			
			view = LayoutInflater.from(context).inflate(
					R.layout.gridviewitem, null);
			view.setBackgroundColor(Color.TRANSPARENT);
			holder = new ClickSpecialViewHolder(this, (byte) 0);
			holder.icon = (ImageView) view.findViewById(R.id.griditem);
			holder.badge = (ImageView) view.findViewById(R.id.item_selected);
			view.setTag(holder);
		} else {
			holder = (ClickSpecialViewHolder) convertView.getTag();
			view = convertView;
		}
		// Cells are square: itemSize serves as both width and height.
		view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		// id is the item's path, which the image loader reads, and type is the item's id
		String id = ((FlashItem) items.get(position)).path;
		String type = ((FlashItem) items.get(position)).id;
		// Icons here are keyed by type, not by id. A recycled icon view drops its old type first.
		imageViews.values().remove(holder.icon);
		imageViews.put(type, holder.icon);
		// The selected item gets the badge, except that "more" never does, even when selected.
		if (type.equals(selectedId) && !type.equals("more")) {
			holder.badge.setVisibility(View.VISIBLE);
		} else if (TextUtils.isEmpty(selectedId) && type.equals("no_effects")) {
			holder.badge.setVisibility(View.VISIBLE);
		} else {
			holder.badge.setVisibility(View.GONE);
		}

		if ("more".equals(id)) {
			holder.icon.setImageResource(R.drawable.more_animation_item_selector);
		} else if ("no_effects".equals(id)) {
			holder.icon.setImageResource(R.drawable.anmi_no_anmi);
		} else {
			// Both the path and the item id are passed. The path is what gets loaded, and the id
			// matches the key used in imageViews.
			Drawable drawable = imageLoader.loadAsync(id, type);

			// Until a drawable is available, the cell shows a loading image.
			if (drawable == null) {
				holder.icon.setImageResource(R.drawable.photo_editor_loading);
				holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				holder.icon.setImageDrawable(drawable);
				holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			}

		}
		return view;
	}

	public void setAllItem(ArrayList items) {
		// Stores the given list without copying it and triggers a rebind, so a badge change from
		// setItemSelctedId shows up as well.
		this.items = items;
		this.notifyDataSetChanged();
	}
}
