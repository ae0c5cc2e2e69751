/*
 * Cancel-button handler for BlockEditDialog: clears result so that showEditDialog returns null.
 */
package unnamed;

import android.content.DialogInterface;

final class EditCancelListener implements DialogInterface.OnClickListener {
    final BlockEditDialog owner;

    EditCancelListener(BlockEditDialog blockEditDialog) {
        owner = blockEditDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.result = null;
    }
}
