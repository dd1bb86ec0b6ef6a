/*
 * Any message, whatever it holds, calls refreshLoginState on the instance returned by
 * MainActivity.getInstance(), not on the activity held here.
 */
package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final MainActivity activity;

    RefreshHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        MainActivity.getInstance().refreshLoginState();
    }
}
