/*
 * Feeds the photo editor's thumbnail grid with local images. The count comes from the view's
 * photoList, while rows are read from the list passed in, so both must hold the same entries.
 * getView tags each ImageView with its path and takes the drawable from a soft-reference cache
 * when it is still held. Otherwise it starts an ImageLoadThread whose ImageLoadHandler hands the
 * result to ThumbImageCallback, which finds the view by that tag.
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

import com.fenrovel.ui.PhotoEditorInnerView;
import com.selrorix.wallpaper.resource.number462.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

/**
 * 预览图中加载本地图片
 */
public final class PhotoThumbAdapter extends BaseAdapter {

    public PhotoThumbAdapter(PhotoEditorInnerView photoEditorInnerView, Context context, List list) {
        this.view = photoEditorInnerView;
        this.context = context;
        this.items = list;
        this.cache = new DrawableCache();
    }

    @Override
    public final int getCount() {
        return this.view.photoList.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns no item and id 0 for every position. PhotoItemClickListener indexes photoList by
        // position instead.
        return null;
    }

    @Override
    public final long getItemId(int itemId) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A new row is inflated from R.layout.image, and the image view is detached from its
        // inflated parent so the grid can hold it directly. Recycled rows are reused as they are.
        if (convertView == null) {
            imageView = (ImageView) ((LayoutInflater) this.context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.image, null).findViewById(R.id.image);
            if (imageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            // Fixed 138 by 138 cells, with the image center-cropped.
            imageView.setLayoutParams(new AbsListView.LayoutParams(138, 138));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        HashMap<String, String> map = (HashMap) this.items.get(position);
        // The tag is the path, so ThumbImageCallback can find this view later with
        // findViewWithTag. A recycled view gets the new path, so a late load for the old path no
        // longer matches it.
        imageView.setTag(map.get("path"));

        DrawableCache getDrawable = this.cache;
        String imgPath = map.get("path").toString();
        ThumbImageCallback thumbImageCallback = new ThumbImageCallback(this);
        Drawable drawable = null;
        // There are three cases. If the drawable is cached and still referenced, it is shown at
        // once. If it is cached but collected, a reload starts. If it is not cached, a load
        // starts. Each load runs on its own thread.
        if (getDrawable.cache.containsKey(imgPath)) {
            drawable = (Drawable) ((SoftReference) getDrawable.cache.get(imgPath)).get();
            if (drawable == null) {
                drawable = null;
                ImageLoadHandler mHandler = new ImageLoadHandler(getDrawable,
                        thumbImageCallback, imgPath);
                Thread previewImageLoadingThread = new ImageLoadThread(getDrawable, imgPath, mHandler);
                previewImageLoadingThread.start();
            }
        } else {
            ImageLoadHandler mHandler = new ImageLoadHandler(
                    getDrawable, thumbImageCallback, imgPath);
            Thread previewImageLoadingThread = new ImageLoadThread(getDrawable,
                    imgPath, mHandler);
            previewImageLoadingThread.start();
        }
        // Until a load finishes, the row shows the photo_editor_loading placeholder.
        if (drawable == null) {
            imageView.setImageResource(R.drawable.photo_editor_loading);
        } else {
            imageView.setImageDrawable(drawable);
        }
        return imageView;
    }

    private Context context;
    private DrawableCache cache;
    private List items;
    final PhotoEditorInnerView view;
}
