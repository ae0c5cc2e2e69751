/*
 * Supplies the photo strip cells for PhotoEditActivity. Each cell shows a thumbnail, a selection
 * frame on the current position and, in delete mode, a delete badge. Thumbnails come from this
 * adapter's own AsyncImageLoader through its synchronous getDrawable, so decoding runs on the
 * calling thread and results are cached per path. A loading placeholder is shown when decoding
 * yields nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenrovel.ui.activity.PhotoEditActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.HashMap;
import java.util.List;

public final class PhotoGridAdapter extends BaseAdapter {

	final PhotoEditActivity activity;

    private Context context;

    private List<?> items;

    /**
     * One loader per adapter, at the loader's default 96x96 size; its cache lives as long as the
     * adapter.
     */
    private AsyncImageLoader imageLoader;

    public PhotoGridAdapter(PhotoEditActivity activity, Context context, List<?> items) {
		this.activity = activity;
        this.context = context;
        this.items = items;

        imageLoader = new AsyncImageLoader(context);
    }

    /**
     * The count comes from activity.photoList, but getView reads items, so both must hold the same
     * entries or items.get(position) goes out of range.
     */
    public final int getCount() {
        return activity.photoList.size();
    }

    /**
     * No item or id is exposed; click handling works from the position alone.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        PhotoGridItemHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the square itemSize layout params are set explicitly.
            view = inflater.inflate(R.layout.image, null);
            view.setLayoutParams(new AbsListView.LayoutParams(
                    activity.itemSize, activity.itemSize));
            holder = new PhotoGridItemHolder(activity);

            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.selectImage = (ImageView) view.findViewById(R.id.image_select);
            holder.deleteImage = (ImageView) view.findViewById(R.id.grid_delete_image);

            view.setTag(holder);// 存放view中的组件
        } else {
            holder = (PhotoGridItemHolder) view.getTag();
        }

		// Badge visibility and the selection frame are set on every bind because cells are reused
		// for other positions.
		if (activity.deleteMode) {
			holder.deleteImage.setVisibility(View.VISIBLE);
		} else {
			holder.deleteImage.setVisibility(View.GONE);
		}

        if (activity.photoPosition == position) {
            holder.selectImage.setBackgroundResource(R.drawable.grid_photo_select);
        } else {
            holder.selectImage.setBackgroundResource(R.drawable.grid_photo);
        }


        ImageView iv = holder.image;
        if (items == null || items.size() == 0) {
            return iv;
        }

        HashMap<?, ?> map = (HashMap<?, ?>) items.get(position);
        // The path tag lets GridImageCallback find this image view with findViewWithTag.
        iv.setTag(map.get("path"));

        // load bitmap from asyncImageLoader
        imageLoader.setLoadListener(new GridImageCallback(this));

        // Synchronous lookup, so the registered listener is not involved in filling this cell.
        Drawable drawable = imageLoader
                .getDrawable(map.get("path").toString());
        if (drawable == null) {
            iv.setImageResource(R.drawable.photo_editor_loading);
        } else {
            iv.setImageDrawable(drawable);
        }

        return view;
    }
}
