/*
 * Caps BlockEditDialog input by its GB2312 byte length, where a Chinese character takes two bytes
 * and an ASCII one takes one. maxLength therefore counts Chinese characters: with maxLength 5 the
 * limit is 10 bytes, five Chinese characters or ten ASCII letters. After each change it measures
 * previousText, the sequence passed to beforeTextChanged. Past the limit it shows one toast per
 * dialog and deletes back from the cursor.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.fenrovel.jni.C2JavaFacade;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.io.UnsupportedEncodingException;

final class EditLengthWatcher implements TextWatcher {
    private int selectionStart;
    private int selectionEnd;
    private CharSequence previousText;
    final BlockEditDialog owner;
    final EditText editText;

    EditLengthWatcher(BlockEditDialog editDialog, EditText edit) {
        owner = editDialog;
        editText = edit;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The cursor is read before editing; the delete runs from one before selectionStart to
        // selectionEnd, which with no selection removes the single character just typed.
        this.selectionStart = editText.getSelectionStart();
        this.selectionEnd = editText.getSelectionEnd();

        try {
            if (previousText.toString().getBytes("gb2312").length > owner.maxLength * 2) {
                if (owner.limitToastPending) {
                    owner.limitToastPending = false;
                    String str = FenrovelActivity.getInstance().getString(
                            R.string.words_limited);
                    C2JavaFacade.getInstance().showToast(str, -1, 3500, "");
                    BlockEditDialog.logger.debug("toast");
                }
                editable.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                // setText re-enters this watcher and moves the cursor to the start, so the saved
                // position is restored afterwards.
                editText.setText(editable);
                editText.setSelection(tempSelection);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        previousText = s;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
