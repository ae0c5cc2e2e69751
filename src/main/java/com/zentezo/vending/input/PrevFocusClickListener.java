/*
 * Moves focus up from whichever of the first three inputs is shown and focused, through
 * owner.smoothFocusUp, and for the third input this happens whatever thirdEnabled holds. When none
 * of them is focused, it first focuses a starting input chosen from the owner's flags.
 */
package com.zentezo.vending.input;

import android.view.View;

class PrevFocusClickListener implements View.OnClickListener {
    
    final KeyboardPanel owner;
    
    PrevFocusClickListener(KeyboardPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        if (owner.firstInput.isShown() && owner.firstInput.isFocused()) {
            owner.smoothFocusUp(owner.firstInput);
        }
        else if (owner.secondInput.isShown() && owner.secondInput.isFocused()) {
            owner.smoothFocusUp(owner.secondInput);
        }
        else if (owner.thirdInput.isShown() && owner.thirdInput.isFocused()) {
            owner.smoothFocusUp(owner.thirdInput);
        }
        else {
            if (owner.firstOnly) {
                owner.firstInput.requestFocus();
                owner.smoothFocusUp(owner.firstInput);
            }
            else if (owner.secondEnabled) {
                if (owner.thirdEnabled) {
                    owner.secondInput.requestFocus();
                    owner.smoothFocusUp(owner.secondInput);
                }
                else if (owner.fourthEnabled) {
                    owner.thirdInput.requestFocus();
                    owner.smoothFocusUp(owner.thirdInput);
                }
            }
        }
    }
    
}
