package unnamed;

import android.widget.ImageView;

import com.fenrovel.ui.activity.PhotoEditActivity;

/**
 * Holds the three image views of one grid cell, kept in the cell's tag.
 */
public final class GridItemHolder2 {
	
	final PhotoEditActivity activity;
	ImageView image;
	ImageView selectImage;
	ImageView deleteImage;
	
	GridItemHolder2(PhotoEditActivity activity) {
		this.activity = activity;
	}
}
