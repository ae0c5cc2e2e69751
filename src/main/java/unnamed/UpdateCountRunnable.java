/*
 * Writes one folder's image count into the folder item at index and refreshes the adapter. Because
 * it calls notifyDataSetChanged, it must run on the UI thread, and index must be within
 * folderItems.
 */
package unnamed;

import com.fenrovel.ui.activity.photo.ImageFolderActivity;

public final class UpdateCountRunnable implements Runnable {
    
	final ImageFolderActivity activity;
	final int index;
	final int count;
	public UpdateCountRunnable(ImageFolderActivity activity, int index, int count) {
		this.activity = activity;
		this.index = index;
		this.count = count;
	}
	
    @Override
    public final void run() {
        FolderItem folderItem = (FolderItem) activity.folderAdapter.folderItems
                .get(index);
        folderItem.imageCount = count;
        activity.folderAdapter.notifyDataSetChanged();
    }
}
