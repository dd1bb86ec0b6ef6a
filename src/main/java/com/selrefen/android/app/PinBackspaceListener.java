/*
 * Handles the PIN backspace key for LockWakeup: it clears the digit slot at the current
 * inputCount, blanks the matching dot and moves inputCount down by one, stopping at zero.
 */
package com.selrefen.android.app;

import android.view.View;

/**
 * Pin번호 코드 백스페이스에 대한 리스너
 */
class PinBackspaceListener implements View.OnClickListener {
    final LockWakeup wakeup;

    PinBackspaceListener(LockWakeup wakeup) {
        this.wakeup = wakeup;
    }

    @Override
    public void onClick(View v) {

        wakeup.enteredDigits[wakeup.inputCount] = null;
        // A count of 1 blanks dot 1, a count of 2 blanks dot 2, and any other count blanks dot 3.
        if (wakeup.inputCount == 1) {
            wakeup.passwordDot1.setBackgroundResource(R.drawable.passward_number_blank);
        } else if (wakeup.inputCount == 2) {
            wakeup.passwordDot2.setBackgroundResource(R.drawable.passward_number_blank);
        } else {
            wakeup.passwordDot3.setBackgroundResource(R.drawable.passward_number_blank);
        }

        if (wakeup.inputCount != 0) {
            wakeup.inputCount--;
        }
    }
}
