/*
 * Shows a single-choice list on its own looper thread and blocks until it closes; tapping an item
 * records its index and cancels the dialog at once. showListDialog returns that index, or -1 when
 * nothing was picked. showMappedListDialog splits both strings on ';' and returns the entry at the
 * same index in the map, or null.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.selrorix.wallpaper.resource.number462.R;

public final class BlockListDialog extends BaseDialogThread {
    private CharSequence[] items;
    int selected = -1;
    private String title = "";
    private int checkedItem = -1;

    public static String showMappedListDialog(String optionsStr, String mapStr) {
        BlockListDialog dialog = new BlockListDialog();
        dialog.items = optionsStr.split(";");
        String[] map = mapStr.split(";");
        dialog.threadName = "BlockListDialog";
        dialog.startThread(true);
        if (dialog.selected >= 0) {
            // For options "a;b" and map "x;y", picking b gives index 1 and returns "y"; mapStr
            // needs at least as many entries as optionsStr.
            return map[dialog.selected].toString();
        }
        return null;
    }

    public static int showListDialog(String[] options) {
        BlockListDialog dialog = new BlockListDialog();
        dialog.items = options;
        dialog.checkedItem = -1;
        dialog.threadName = "BlockListDialog";
        dialog.startThread(true);
        return dialog.selected;
    }

    @Override
    protected final Dialog createDialog(Context context) {
        // Reset here so that a dialog closed without a pick reports -1.
        selected = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        title = context.getString(R.string.system_prompt);
        builder.setTitle(title);
        builder.setSingleChoiceItems(items, checkedItem,
                new ListItemClickListener(this));
        return builder.show();
    }
}
