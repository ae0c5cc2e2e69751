/*
 * Shows a text-input dialog on its own looper thread and blocks until it closes. It returns the
 * trimmed text, or null when cancelled or closed without a button. An empty confirmation returns "
 * 0". While typing, EditLengthWatcher enforces maxLength.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.selrorix.wallpaper.resource.number462.R;

/**
 * 显示输入框
 */

public class BlockEditDialog extends BaseDialogThread {
    static final ILogger logger = LoggerFactory.getLogger(BlockEditDialog.class);
    /**
     * Set by EditConfirmListener or cleared by EditCancelListener on the dialog thread, then read
     * by the caller after the join.
     */
    String result;
    /**
     * 输入框标题
     */
    private String title;
    /**
     * 输入框最大长度
     */
    int maxLength;
    /**
     * 是否显示超长提示
     */
    boolean limitToastPending;

    /**
     * 显示输入框
     * @param title 输入框标题
     * @param maxLength 输入框最大长度
     */
    public static String showEditDialog(String title, int maxLength) {
        BlockEditDialog blockDialog = new BlockEditDialog();
        // title must not be null; [br/] markers in it become line breaks.
        blockDialog.title = title.replaceAll("\\[br\\/\\]", "\n");
        blockDialog.maxLength = maxLength;
        // Allows only one over-length toast for each dialog.
        blockDialog.limitToastPending = true;
        blockDialog.threadName = "BlockEditDialog";
        blockDialog.startThread(true);
        if (blockDialog.result != null) {
            blockDialog.result = blockDialog.result.trim();
            // An empty or whitespace-only answer becomes " 0", keeping its leading space; for
            // example, "  " trims to "" and is returned as " 0".
            if (blockDialog.result.equals("")) {
                blockDialog.result = " 0";
            }
        }
        return blockDialog.result;
    }

    @Override
    protected final Dialog createDialog(Context context) {
        EditText editText = new EditText(context);
        editText.addTextChangedListener(new EditLengthWatcher(this, editText));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(editText);
        builder.setPositiveButton(R.string.confirm, new EditConfirmListener(
                this, editText));
        builder.setNegativeButton(R.string.cancel, new EditCancelListener(this));
        return builder.show();
    }

}
