/*
 * Handles a keyboard button press by passing the button's text to owner.input and handing the
 * returned int to a KeyPressTask on a new thread.
 */
package com.zentezo.vending.input;

import android.view.View;
import android.widget.Button;

/**
 * 输入方法
 */
class KeyPressListener implements View.OnClickListener {
    
    final KeyboardPanel owner;
    
    KeyPressListener(KeyboardPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        // Focus moves before input is called; with firstOnly set, secondEnabled clear and
        // thirdEnabled set, no branch applies and focus stays put.
        if (!owner.secondInput.hasFocus() && !owner.firstInput.hasFocus()) {
            if (!owner.firstOnly) {
                owner.secondInput.requestFocus();
            }
            else if (owner.secondEnabled) {
                owner.firstInput.requestFocus();
            }
            else if (!owner.thirdEnabled) {
                owner.fourthInput.requestFocus();
            }
        }
        final int i = owner.input(String.valueOf(((Button) v).getText()));
        
        new Thread(
            new KeyPressTask(this,
                i)).start();
    }
    
}
