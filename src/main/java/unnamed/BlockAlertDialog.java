/*
 * Shows an alert on its own looper thread and blocks the caller until it closes, returning whether
 * the positive button was pressed. The type picks the buttons, [br/] markers in the message become
 * line breaks, and a missing message falls back to unknown_text. confirmed is reset in
 * createDialog and set only by the button listeners, so closing the dialog any other way reports
 * false.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

public final class BlockAlertDialog extends BaseDialogThread {
    private int type = 4;
    /**
     * Written on the dialog thread and read by the caller after the join, which orders the write
     * before the read.
     */
    boolean confirmed = false;
    private String message = "";
    private String title = "";

    public static boolean showBlockAlert(int type, String message) {
        BlockAlertDialog dialog = new BlockAlertDialog();
        dialog.type = type;
        if (message != null) {
            dialog.message = message.replaceAll("\\[br\\/\\]", "\n");
        } else if (type == 1) {
            return true;
        } else {
            dialog.message = FenrovelActivity.getInstance() != null ? FenrovelActivity
                    .getInstance().getResources()
                    .getString(R.string.unknown_text) : "unknown text";
        }
        dialog.threadName = "BlockAlertDialog";
        // Blocks until the dialog's dismiss message quits the looper.
        dialog.startThread(true);
        return dialog.confirmed;
    }

    @Override
    protected final Dialog createDialog(Context context) {
        confirmed = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // title keeps its empty default when no activity instance exists.
        if (FenrovelActivity.getInstance() != null) {
            title = FenrovelActivity.getInstance().getResources()
                .getString(R.string.system_prompt);
        }
        builder.setTitle(title);
        builder.setMessage(message);
 
        String positiveText = null;
        String negativeText = null;
        
        // Types 0 and 2 get confirm and cancel, and type 1 gets only confirm. Type 3 gets a single
        // positive button captioned cancel, which still reports true. Any other type gets no
        // buttons.
        switch(type){
        case 1:
            positiveText = context.getResources()
                .getString(R.string.confirm);
            break;
        case 0:
            positiveText = context.getResources()
            .getString(R.string.confirm);
            negativeText = context.getResources()
            .getString(R.string.cancel);
            break;
        case 2:
            positiveText = context.getResources()
            .getString(R.string.confirm);
            negativeText = context.getResources()
            .getString(R.string.cancel);
            break;
        case 3:
            positiveText = context.getResources()
            .getString(R.string.cancel);
        default:
            break;
        }

        if (positiveText != null) {
            builder.setPositiveButton(positiveText,
                    new BlockAlertPositiveListener(this));
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText,
                    new BlockAlertNegativeListener(this));
        }
        return builder.show();
    }

}
