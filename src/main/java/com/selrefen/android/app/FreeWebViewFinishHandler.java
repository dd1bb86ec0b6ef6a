/*
 * Handler that finishes the owning client's FreeWebView activity on any message, ignoring what the
 * message holds.
 */
package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

class FreeWebViewFinishHandler extends Handler {
    final FreeWebView.FreeWebViewClient owner;

    FreeWebViewFinishHandler(FreeWebView.FreeWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        this.owner.webView.finish();
    }
}
