/*
 * Negative-button handler for BlockAlertDialog: records a refusal in confirmed, which the blocked
 * caller reads after the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

final class BlockAlertNegativeListener implements DialogInterface.OnClickListener {
    final BlockAlertDialog owner;

    BlockAlertNegativeListener(BlockAlertDialog alertDialog) {
        owner = alertDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.confirmed = false;
    }
}
