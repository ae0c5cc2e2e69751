/*
 * Holds the title, subtitle and icon views of one BackgroundAdapter row together with its adapter;
 * the public constructor's byte argument is unused.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovel.ui.flashedit.BackgroundAdapter;

public final class BackgroundViewHolder {
    public TextView title;

    public TextView subtitle;

    public ImageView icon;

    final BackgroundAdapter adapter;

    private BackgroundViewHolder(BackgroundAdapter backgroundAdapter) {
        super();
        this.adapter = backgroundAdapter;
    }

    public BackgroundViewHolder(BackgroundAdapter backgroundAdapter, byte b) {
        this(backgroundAdapter);
    }

}
