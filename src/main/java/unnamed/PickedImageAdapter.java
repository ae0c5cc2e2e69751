/*
 * Grid adapter for the strip of picked images: it recycles one inflated item view per cell and
 * fills each cell's image from the inherited image loader, showing a default icon until a usable
 * bitmap exists.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrovel.ui.activity.photo.ImageItemAdapter;
import com.selrorix.wallpaper.resource.number462.R;

final class PickedImageAdapter extends ImageItemAdapter {

	final PickedImageBar owner;

	public PickedImageAdapter(PickedImageBar pickedImageBar, Context context) {
		super(context);
		owner = pickedImageBar;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// An empty list or a position past its end yields a null view, e.g. position 3 with three
		// items.
		if (items == null || position > items.size() - 1) {
			convertView = null;
		} else {
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				holder = new ItemViewHolder(this);
				convertView = mInflater.inflate(R.layout.image_item, null);

				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image_picked_item_icon);

				// The holder is stored in the tag so a recycled view reuses its ImageView lookup.
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			loadImageView(position, holder.imageView);
		}
		return convertView;
	}

	@Override
	protected final void loadImageView(int position, ImageView imageView) {
		if (items == null || items.size() <= position || imageViews == null) {
			return;
		}
		String imagePath = (String) items.get(position);
		// Maps the path to the view last bound to it and registers this adapter as the loader's
		// listener.
		imageViews.put(imagePath, imageView);
		imageLoader.setLoadListener(this);
		Drawable drawable = imageLoader.getDrawable(imagePath);
		if (drawable == null) {
			imageView.setImageResource(R.drawable.photo_multi_list_default_icon);
		} else {
			// The loader's drawable is treated as a BitmapDrawable; a recycled bitmap also gets
			// the default icon.
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

			if (bitmap == null || bitmap.isRecycled()) {
				imageView
						.setImageResource(R.drawable.photo_multi_list_default_icon);
			} else {
				imageView.setImageDrawable(drawable);
			}
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}
}
