/*
 * Confirm-button handler for BlockEditDialog: copies the EditText's current text into result,
 * which showEditDialog trims and returns after the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

final class EditConfirmListener implements DialogInterface.OnClickListener {
    final BlockEditDialog owner;
    final EditText input;

    EditConfirmListener(BlockEditDialog blockEditDialog, EditText editText) {
        owner = blockEditDialog;
        input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.result = input.getText().toString();
    }
}
