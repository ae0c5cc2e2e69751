/*
 * Opens PickImageActivity for the tapped entry of the folder list. It passes the folder's path and
 * name, the activity's maximum image count and its flash-edit flag as extras. A "select_folder"
 * statistics event is recorded only outside flash-edit mode.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.ui.activity.photo.ImageFolderActivity;
import com.fenrovel.ui.activity.photo.PickImageActivity;

public final class FolderClickListener implements AdapterView.OnItemClickListener {
    
	final ImageFolderActivity activity;
	
	public FolderClickListener(ImageFolderActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The list position indexes the adapter's folder items directly, so the list must show
        // exactly the adapter's items.
        FolderItem folder = activity.folderAdapter.getFolderItem(position);
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra("dir_path", folder.folderPath);
        intent.putExtra("dir_name", folder.folderName);
        intent.putExtra("image_max_count",
                activity.maxCount);
        intent.putExtra("flash_edit_tag", activity.flashEdit);
        activity.startActivity(intent);
        if (!activity.flashEdit) {
            UADataStatistics.getInstance().append("step_photo", "select_folder", null);
        }
    }
}
