/*
 * Handler that finishes the GCWebview activity whenever it receives a message, whatever the
 * message holds.
 */
package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

class GCWebviewFinishHandler extends Handler {
    final GCWebview webView;

    GCWebviewFinishHandler(GCWebview webView) {
        this.webView = webView;
    }

    @Override
    public void handleMessage(Message msg) {
        this.webView.finish();
    }
}
