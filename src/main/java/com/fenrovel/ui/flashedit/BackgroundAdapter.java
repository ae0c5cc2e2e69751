/*
 * Grid adapter that shows FlashItem backgrounds in cells sized from the screen width and reuses
 * each cell's views through a holder stored as the view tag. Items whose path is "more" or
 * "gallery" get bundled drawables. Other items go through an ImageLoader, whose callback is built
 * with this adapter. imageViews maps each path to the icon view currently bound to it, and that
 * map is public state shared with the callback's side. setAllItem must run before the grid asks
 * for a count, because the item list is null until then.
 */
package com.fenrovel.ui.flashedit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.wallpaper.resource.number462.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BackgroundImageCallback;
import unnamed.BackgroundViewHolder;
import unnamed.FlashItem;
import unnamed.ImageLoader;

public class BackgroundAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
    /**
     * Defaults that init overwrites in the constructor.
     */
    private int itemWidth=144;
    private int itemHeight=219;
    public  HashMap imageViews;
	public ImageLoader imageLoader;
	private int columns = 4;
	private final int[] backgroundIds = new int[] { R.drawable.background_wallpaper_fullscreen,
			R.drawable.background_shakeboy,R.drawable.background_wallpaper_fullscreen,
			R.drawable.background_shakeboy,R.drawable.background_wallpaper_fullscreen,
			R.drawable.background_shakeboy,R.drawable.background_wallpaper_fullscreen,
			R.drawable.background_shakeboy,R.drawable.background_wallpaper_fullscreen,
			R.drawable.background_shakeboy,R.drawable.background_wallpaper_fullscreen,
			R.drawable.background_shakeboy,R.drawable.background_wallpaper_fullscreen,
			R.drawable.background_shakeboy,
			R.drawable.more_bg_item_selector};

	public BackgroundAdapter(Context context, int width, int height,
			int columns) {
		this.context = context;
		this.columns = columns;
		imageViews = new HashMap();
		// init must run before getImageLoader so that the loader is sized from the computed cell
		// and not from the 144x219 defaults.
		init();
		getImageLoader();
	}
	private ImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new ImageLoader();
			// The loader is asked for one pixel less than the cell in each dimension.
			imageLoader.width = this.itemWidth - 1;
			imageLoader.height = this.itemHeight - 1;
			imageLoader.callback = new BackgroundImageCallback(this);
		}
		return imageLoader;
	}
	private void init() {
		// Subtracts 132 pixels and splits the rest across the columns, then makes the height 1.5
		// times the width. For example, a 1080-pixel screen with 4 columns gives (1080 - 132) / 4
		// = 237 wide and (int)(237 * 1.5) = 355 high. A column count of 0 throws
		// ArithmeticException.
		itemWidth = (context.getResources().getDisplayMetrics().widthPixels - 33 * 4) / columns;
		itemHeight = (int) (itemWidth * 1.5f);
	}

	public void clearImage() {
		if (imageLoader != null) {
			// Recycles everything in the loader's cache. Before the constructor has built the
			// loader, this does nothing.
			imageLoader.cache.recycleAll();
		}
	}

	@Override
	public int getCount() {
		// items is null until setAllItem is called, so this throws if the grid asks first.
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
		// Positions past the list get no view.
		if (position >= items.size()) {
			return null;
		}
		BackgroundViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new BackgroundViewHolder(this, (byte) 0);
			view = LayoutInflater.from(context).inflate(
					R.layout.gridview_bg_item, null);
			TextView bottomTextView = (TextView) view
					.findViewById(R.id.griditem_text);
			TextView defaualtTextView = (TextView) view
					.findViewById(R.id.griditem_default);
			holder.icon = (ImageView) view.findViewById(R.id.griditem);
			holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.icon.setPadding(3, 3, 3, 3);
			
			holder.title = bottomTextView;
			holder.subtitle = defaualtTextView;
			view.setTag(holder);
		} else {
			holder = (BackgroundViewHolder) convertView.getTag();
			view = convertView;
		}
		// Set on every bind, so recycled views also take the current cell size.
		view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
		// id is the item's path, which the image loader reads, and type is the item's id
		String id = ((FlashItem) items.get(position)).path;
		String type = ((FlashItem) items.get(position)).id;
		// A recycled icon view drops the id it was stored under before, so that id's result skips it.
		imageViews.values().remove(holder.icon);
		imageViews.put(id, holder.icon);
		// These two entries skip the loader entirely and use bundled images.
		if ("more".equals(id)) {
			holder.title.setVisibility(View.GONE);
			holder.subtitle.setVisibility(View.GONE);
			holder.icon.setImageResource(R.drawable.more_bg_item_selector);
		} else if ("gallery".equals(id)) {
			holder.title.setVisibility(View.VISIBLE);
			holder.subtitle.setVisibility(View.GONE);
			holder.title.setText(R.string.local_paper);
			holder.icon.setImageResource(R.drawable.default_local);
		} else {
			// Items of type "local" show the default-paper label. Every other loaded item shows no
			// text.
			if ("local".equals(type)) {
				holder.title.setVisibility(View.GONE);
				holder.subtitle.setVisibility(View.VISIBLE);
				holder.subtitle.setText(R.string.default_paper);
			} else {
				holder.title.setVisibility(View.GONE);
				holder.subtitle.setVisibility(View.GONE);
			}
			Drawable drawable = imageLoader.loadAsyncKeyed(id);
			if(position == items.size()){
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.more_animation_item_selector));
			}

			// With no drawable available yet, the cell shows a loading image.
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
		// The list is kept as passed in, not copied, and the grid is told to rebind.
		this.items = items;
		this.notifyDataSetChanged();
	}
}
