/*
 * Records a view's id in the owning KeyboardPanel when it gains focus and calls onInputFocused for
 * ids 0 or 1; losing focus does nothing.
 */
package com.zentezo.vending.input;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    
    final KeyboardPanel owner;
    
    FocusChangeListener(KeyboardPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.focusedId = v.getId();
            if (owner.focusedId == 1 || owner.focusedId == 0) {
                owner.onInputFocused(v);
            }
        }
    }
    
}
