/*
 * View holder for a folder row. It adds count, check and name text views to the inherited image
 * view and keeps the adapter again in its own field typed as FolderListAdapter. The byte-argument
 * constructor ignores its flag.
 */
package unnamed;

import android.widget.TextView;

import com.fenrovel.ui.activity.photo.FolderListAdapter;

public final class FolderViewHolder extends ItemViewHolder {
    
	final FolderListAdapter adapter2;
    public TextView countView;
    public TextView checkView;
    public TextView nameView;
    
    public FolderViewHolder(FolderListAdapter adapter) {
        super(adapter);
        this.adapter2 = adapter;
    }

    public FolderViewHolder(FolderListAdapter adapter, byte flag) {
        this(adapter);
    }
}
