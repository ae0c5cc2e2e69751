/*
 * TaskCallback that finds the device's image folders off the UI thread and hands them to
 * ImageFolderActivity. Run through CallbackAsyncTask, onTaskStarted makes sure activity.folders
 * exists and onTaskRun performs the query. onTaskFinished then clears the activity's loading flag.
 * It passes the result to setAdapter only when it is non-null and non-empty; otherwise the current
 * adapter is left untouched.
 */
package unnamed;

import com.fenrovel.ui.activity.photo.ImageFolderActivity;

import java.util.ArrayList;
import java.util.List;

public final class FolderLoadCallback implements TaskCallback {
    
	final ImageFolderActivity activity;
	List folders;
	
	public FolderLoadCallback(ImageFolderActivity activity) {
		this.activity = activity;
		this.folders = new ArrayList();
	}
	
	@Override
    public final void onTaskFinished() {
		activity.loading = false;
        if (folders != null) {
            if (folders.size() > 0) {
            	activity.setAdapter(folders);
            }
        }
    }
	
	@Override
    public final void onTaskStarted() {
		if (activity.folders == null) {
        	activity.folders = new ArrayList();
        }
    }
	
	@Override
    public final void onTaskRun() {
		folders = ImageUtils.queryImageFolders(activity.getApplicationContext());
    }
}
