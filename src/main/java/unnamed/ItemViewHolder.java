/*
 * Base holder for an image adapter row: the row's ImageView and the adapter that created it.
 */
package unnamed;

import android.widget.ImageView;

import com.fenrovel.ui.activity.photo.ImageItemAdapter;

public class ItemViewHolder {

	public ImageView imageView;
	final ImageItemAdapter adapter;
	
	public ItemViewHolder(ImageItemAdapter adapter) {
		this.adapter = adapter;
	}
}
