/*
 * Positive-button handler for BlockAlertDialog: sets confirmed so the blocked showBlockAlert call
 * returns true once the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

final class BlockAlertPositiveListener implements DialogInterface.OnClickListener {
    final BlockAlertDialog owner;

    BlockAlertPositiveListener(BlockAlertDialog alertDialog) {
        owner = alertDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.confirmed = true;
    }
}
