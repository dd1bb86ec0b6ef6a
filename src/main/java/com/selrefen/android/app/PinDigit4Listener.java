/*
 * Forwards a press of the PIN key "4" to LockWakeup.onDigitEntered as the string "4".
 */
package com.selrefen.android.app;

import android.view.View;

/**
 * Pin번호 코드 클릭(4)에 대한 리스너
 */
class PinDigit4Listener implements View.OnClickListener {
    final LockWakeup wakeup;

    PinDigit4Listener(LockWakeup wakeup) {
        this.wakeup = wakeup;
    }

    @Override
    public void onClick(View v) {
        wakeup.onDigitEntered("4");
    }
}
