/*
 * Forwards a click on the view it is attached to, to ImageFolderActivity.handleGoBack.
 */
package unnamed;

import android.view.View;

import com.fenrovel.ui.activity.photo.ImageFolderActivity;

public final class BackClickListener implements View.OnClickListener {
    
	final ImageFolderActivity activity;
	
	public BackClickListener(ImageFolderActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onClick(View v) {
	    activity.handleGoBack();
        
    }
}
