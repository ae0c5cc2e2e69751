/*
 * Watches the wallpaper adapter and shows classifyTextView whenever a change leaves the adapter
 * empty. It does not hide the text again when items return.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;

import com.fenrovel.ui.ClassifyWallpaperInnerView;

public final class WallpaperDataSetObserver extends DataSetObserver{

    final ClassifyWallpaperInnerView innerView;

    public WallpaperDataSetObserver(ClassifyWallpaperInnerView innerView) {
        this.innerView = innerView;

    }

    @Override
    public final void onChanged() {
        super.onChanged();
        if(innerView.adapter.getCount() == 0){
            innerView.classifyTextView.setVisibility(View.VISIBLE);
        }
    }
}
