/*
 * On touch-down, records the touched view's id in the owner and calls onInputFocused for ids 0 or
 * 1; returning false leaves the event unconsumed, so the view still handles the touch.
 */
package com.zentezo.vending.input;

import android.view.MotionEvent;
import android.view.View;

class TouchFocusListener implements View.OnTouchListener {
    
    final KeyboardPanel owner;
    
    TouchFocusListener(KeyboardPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.focusedId = v.getId();
            if (owner.focusedId == 1 || owner.focusedId == 0) {
                owner.onInputFocused(v);
            }
        }
        return false;
    }
    
}
