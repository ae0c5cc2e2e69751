/*
 * The three image views of one photo strip cell: thumbnail, selection frame and delete badge.
 * PhotoGridAdapter stores it as the cell's tag.
 */
package unnamed;

import android.widget.ImageView;

import com.fenrovel.ui.activity.PhotoEditActivity;

public final class PhotoGridItemHolder {
	
	final PhotoEditActivity activity;
	ImageView image;
	ImageView selectImage;
	ImageView deleteImage;
	
	PhotoGridItemHolder(PhotoEditActivity activity) {
		this.activity = activity;
	}
}
