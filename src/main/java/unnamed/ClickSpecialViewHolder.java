/*
 * Holds the icon and badge views of one ClickSpecialAdapter row with its adapter; the public
 * constructor's byte argument is unused.
 */
package unnamed;

import android.widget.ImageView;

import com.fenrovel.ui.flashedit.ClickSpecialAdapter;

public final class ClickSpecialViewHolder {
    public ImageView icon;
    public ImageView badge;
    final ClickSpecialAdapter adapter;
    
    private ClickSpecialViewHolder(ClickSpecialAdapter clickSpecialAdapter){
        this.adapter = clickSpecialAdapter;
    }

    public ClickSpecialViewHolder(ClickSpecialAdapter clickSpecialAdapter, byte b){
        this(clickSpecialAdapter);
    }

}
