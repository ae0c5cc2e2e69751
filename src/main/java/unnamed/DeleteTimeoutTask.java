/*
 * Fallback end to the deletion wait, posted on the favorites handler 15 seconds after a deletion
 * starts.
 */
package unnamed;

import android.widget.Toast;

import com.selrorix.wallpaper.resource.number462.R;

final class DeleteTimeoutTask implements Runnable {
    DeleteTimeoutTask(FavoriteHandler favoriteHandler) {
        this.handler = favoriteHandler;
    }

    @Override
    public final void run() {
        // A dialog still showing at this point is treated as a failed delete, so the failure toast
        // appears only then. The adapter is refreshed in both cases.
        if (this.handler.view.progressDialog != null && this.handler.view.progressDialog.isShowing()) {
            this.handler.view.progressDialog.dismiss();
            Toast.makeText(this.handler.view.activity, this.handler.view.activity.getResources().getString(R.string.delete_failed), Toast.LENGTH_LONG).show();
        }
        if (this.handler.view.adapter != null) {
            this.handler.view.adapter.notifyDataSetChanged();
        }
    }

    private final FavoriteHandler handler;
}
