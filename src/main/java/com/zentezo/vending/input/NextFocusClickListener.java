/*
 * Moves focus down from whichever of the first three inputs is shown and focused, through
 * owner.smoothFocusDown. When none is, it first focuses a starting input chosen from the owner's
 * flags, then moves down from it.
 */
package com.zentezo.vending.input;

import android.view.View;

class NextFocusClickListener implements View.OnClickListener {
    
    final KeyboardPanel owner;
    
    NextFocusClickListener(KeyboardPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        if (owner.firstInput.isShown() && owner.firstInput.isFocused()) {
            owner.smoothFocusDown(owner.firstInput);
        }
        else if (owner.secondInput.isShown() && owner.secondInput.isFocused()) {
            owner.smoothFocusDown(owner.secondInput);
        }
        else if (owner.thirdInput.isShown() && owner.thirdInput.isFocused()) {
            // A focused third input moves on only when thirdEnabled is clear.
            if (!owner.thirdEnabled) {
                owner.smoothFocusDown(owner.thirdInput);
            }
        }
        else {
            if (owner.firstOnly) {
                owner.firstInput.requestFocus();
                owner.smoothFocusDown(owner.firstInput);
            }
            else if (owner.firstOnly) {
                owner.firstInput.requestFocus();
                owner.smoothFocusDown(owner.firstInput);
            }
            else if (owner.secondEnabled) {
                if (owner.thirdEnabled) {
                    owner.secondInput.requestFocus();
                    owner.smoothFocusDown(owner.secondInput);
                }
                else if (owner.fourthEnabled) {
                    owner.thirdInput.requestFocus();
                    owner.smoothFocusDown(owner.thirdInput);
                }
            }
        }
    }
    
}
