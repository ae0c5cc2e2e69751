/*
 * Counts the image files directly inside each folder of the folder adapter, using the activity's
 * shared sFolderHelper filter. It reports each non-zero count with the item's index through
 * setHandlerMsg. Folders that cannot be listed or that have no matching files are skipped and keep
 * their current count.
 */
package unnamed;

import com.fenrovel.ui.activity.photo.ImageFolderActivity;

import java.io.File;

public final class ImageCountRunnable implements Runnable {
    
	final ImageFolderActivity activity;
	
	public ImageCountRunnable(ImageFolderActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void run() {
        for (int i = 0; i < activity.folderAdapter.getCount(); i++) {
            FolderItem folderItem = (FolderItem) activity.folderAdapter.folderItems.get(i);
            File file = new File(folderItem.folderPath);
            // listFiles returns null when the path is not a directory or cannot be read.
            File[] files = file.listFiles(ImageFolderActivity.sFolderHelper);
            if (files != null) {
                if (files.length > 0) {
                    activity.setHandlerMsg(i, files.length);
                }
            }
        }
    }
}
