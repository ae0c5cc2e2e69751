/*
 * Holds the widgets of one wallpaper list row as public fields that the adapter fills after
 * construction. Only the adapter reference is fixed by the constructor. InstallRunnable hides
 * installIcon through a holder of this type, and progressBar is the row's AdvanceProgressBarView.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovel.ui.AdvanceProgressBarView;
import com.fenrovel.ui.WallpaperListAdapter;

public final class WallpaperViewHolder {
    final WallpaperListAdapter adapter;
    public AdvanceProgressBarView progressBar;
    public RelativeLayout progressLayout;
    public ImageView badge;
    public LinearLayout bottomBar;
    public RelativeLayout coverLayout;
    public ImageView cover;
    public ImageView installIcon;
    public ImageView deleteIcon;
    public RelativeLayout footerLayout;
    public LinearLayout actionLayout;
    public ImageView arrowIcon;
    public ImageView checkIcon;
    public ImageView lockIcon;
    public RelativeLayout overlayLayout;
    public LinearLayout extraLayout;
    public View divider;
    public Object tag;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView favoriteIcon;
    public TextView sizeText;
    public TextView countText;
    public ImageView starIcon;

    public WallpaperViewHolder(WallpaperListAdapter wallpaperListAdapter) {
        this.adapter = wallpaperListAdapter;
    }
}
