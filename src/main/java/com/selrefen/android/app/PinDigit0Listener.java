/*
 * Forwards a press of the PIN key "0" to LockWakeup.onDigitEntered as the string "0".
 */
package com.selrefen.android.app;

import android.view.View;

/**
 * Pin번호 코드 클릭(0)에 대한 리스너
 */
class PinDigit0Listener implements View.OnClickListener {
    final LockWakeup wakeup;

    PinDigit0Listener(LockWakeup wakeup) {
        this.wakeup = wakeup;
    }

    @Override
    public void onClick(View v) {
        wakeup.onDigitEntered("0");
    }
}
