package com.zentezo.vending.input;

import android.widget.EditText;

/**
 * Puts the cursor of the focused input at the position that a key press left it, on the panel's
 * thread once the typed text is in place.
 */
class KeyPressTask implements Runnable {

    final KeyPressListener listener;
    final int position;

    KeyPressTask(KeyPressListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        final KeyboardPanel owner = listener.owner;
        owner.post(new Runnable() {
            @Override
            public void run() {
                EditText input = owner.focusedInput();
                if (position >= 0 && input != null && position <= input.length())
                    input.setSelection(position);
            }
        });
    }
}
