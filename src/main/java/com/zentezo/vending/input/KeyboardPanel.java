package com.zentezo.vending.input;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * On-screen keypad for up to four inputs (view ids 0 to 3). Its keys type into the focused input,
 * and its previous/next keys move focus between the inputs. The flags tell which inputs a caller
 * uses; the listeners read them to pick an input when none has focus.
 */
public class KeyboardPanel extends LinearLayout {
    int focusedId = -1;
    EditText firstInput;
    EditText secondInput;
    EditText thirdInput;
    EditText fourthInput;
    boolean firstOnly;
    boolean secondEnabled;
    boolean thirdEnabled;
    boolean fourthEnabled;

    public KeyboardPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        firstInput = addInput(context, 0);
        secondInput = addInput(context, 1);
        thirdInput = addInput(context, 2);
        fourthInput = addInput(context, 3);
        LinearLayout keys = new LinearLayout(context);
        for (int i = 0; i <= 9; i++) {
            Button key = new Button(context);
            key.setText(String.valueOf(i));
            key.setOnClickListener(new KeyPressListener(this));
            keys.addView(key);
        }
        Button prev = new Button(context);
        prev.setText("<");
        prev.setOnClickListener(new PrevFocusClickListener(this));
        keys.addView(prev);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(new NextFocusClickListener(this));
        keys.addView(next);
        addView(keys);
    }

    private EditText addInput(Context context, int id) {
        EditText input = new EditText(context);
        input.setId(id);
        input.setOnFocusChangeListener(new FocusChangeListener(this));
        input.setOnTouchListener(new TouchFocusListener(this));
        addView(input);
        return input;
    }

    /**
     * The panel's keys replace the system keyboard for the first two inputs.
     */
    void onInputFocused(View v) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Inserts text at the cursor of the focused input and returns the cursor position after it, or
     * -1 when no input has focus.
     */
    int input(String text) {
        EditText target = focusedInput();
        if (target == null)
            return -1;
        int start = Math.max(target.getSelectionStart(), 0);
        int end = Math.max(target.getSelectionEnd(), 0);
        target.getText().replace(Math.min(start, end), Math.max(start, end), text);
        return Math.min(start, end) + text.length();
    }

    EditText focusedInput() {
        for (EditText input : new EditText[] { firstInput, secondInput, thirdInput, fourthInput }) {
            if (input.hasFocus())
                return input;
        }
        return null;
    }

    void smoothFocusDown(View from) {
        moveFocus(from, View.FOCUS_DOWN);
    }

    void smoothFocusUp(View from) {
        moveFocus(from, View.FOCUS_UP);
    }

    private void moveFocus(View from, int direction) {
        View to = from.focusSearch(direction);
        if (to != null)
            to.requestFocus();
    }
}
