/*
 * Cancel button handler for the confirm dialog of InnerWebviewChromeClient: calling cancel() on
 * the stored JsResult makes the page's JavaScript confirm() return false and lets the script go
 * on.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class InnerWebviewConfirmCancelListener implements DialogInterface.OnClickListener {
    final InnerWebviewChromeClient chromeClient;
    final JsResult result;

    InnerWebviewConfirmCancelListener(InnerWebviewChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.cancel();
    }
}
