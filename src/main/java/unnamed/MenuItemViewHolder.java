/*
 * Holds the views of one wallpaper menu row together with the AdItem it shows. The adapter uses it
 * to update the thumbnail, selection cover, new and favorite icons, download tips and progress
 * bar.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovel.ui.AdvanceProgressBarView;
import com.selrorix.WallPaperMenuAdapter;

public final class MenuItemViewHolder {
	final WallPaperMenuAdapter adapter;
	
	public MenuItemViewHolder(WallPaperMenuAdapter adapter) {
		this.adapter = adapter;
	}

	public AdItem item;
	public LinearLayout progressLayout;
	public ImageView imageView;
	public View selectCover;
	public RelativeLayout downloadTips;
	public View tipsPause;
	public View newIcon;
	public LinearLayout tipsDownloading;
	public TextView downloadPresentText;
	public ImageView favoriteIcon;
	public AdvanceProgressBarView progressBar;
}
