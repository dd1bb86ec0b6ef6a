/*
 * Handler bound to a MainActivity; handleMessage reads the message's what code and takes no
 * further action.
 */
package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

class IgnoringHandler extends Handler {
    final MainActivity activity;

    IgnoringHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
    }
}
