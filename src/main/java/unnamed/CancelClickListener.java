/*
 * Click listener for the progress dialog's cancel button: it cancels the AlertDialog and then has
 * the owning VLProgressDialog run handleCancel, which quits any worker looper and calls the cancel
 * listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {
    final VLProgressDialog owner;
    final AlertDialog dialog;

    CancelClickListener(VLProgressDialog vlprogressdialog, AlertDialog alertdialog) {
        owner = vlprogressdialog;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
        owner.handleCancel(dialog);
    }
}
