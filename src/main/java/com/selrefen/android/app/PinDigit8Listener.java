/*
 * Forwards a press of the PIN key "8" to LockWakeup.onDigitEntered as the string "8".
 */
package com.selrefen.android.app;

import android.view.View;

/**
 * Pin번호 코드 클릭(8)에 대한 리스너
 */
class PinDigit8Listener implements View.OnClickListener {
    final LockWakeup wakeup;

    PinDigit8Listener(LockWakeup wakeup) {
        this.wakeup = wakeup;
    }

    @Override
    public void onClick(View v) {
        wakeup.onDigitEntered("8");
    }
}
