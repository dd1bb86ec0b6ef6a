/*
 * Forwards a press of the PIN key "2" to LockWakeup.onDigitEntered as the string "2".
 */
package com.selrefen.android.app;

import android.view.View;

/**
 * Pin번호 코드 클릭(2)에 대한 리스너
 */
class PinDigit2Listener implements View.OnClickListener {
    final LockWakeup wakeup;

    PinDigit2Listener(LockWakeup wakeup) {
        this.wakeup = wakeup;
    }

    @Override
    public void onClick(View v) {
        wakeup.onDigitEntered("2");
    }
}
