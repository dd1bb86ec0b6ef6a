/*
 * Handler that finishes the InnerWebView activity whenever it receives a message, whatever the
 * message holds.
 */
package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

class InnerWebviewFinishHandler extends Handler {
    final InnerWebView webView;

    InnerWebviewFinishHandler(InnerWebView webView) {
        this.webView = webView;
    }

    @Override
    public void handleMessage(Message msg) {
        this.webView.finish();
    }
}
