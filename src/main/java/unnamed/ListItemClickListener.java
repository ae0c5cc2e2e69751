/*
 * Stores the tapped item's position in BlockListDialog.selected and cancels the dialog, so one tap
 * both picks an item and closes the list.
 */
package unnamed;

import android.content.DialogInterface;

final class ListItemClickListener implements DialogInterface.OnClickListener {
    final BlockListDialog owner;

    ListItemClickListener(BlockListDialog blockListDialog) {
        owner = blockListDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        owner.selected = position;
        dialog.cancel();
    }
}
