/*
 * Confirm button handler for the confirm dialog of GCWebviewChromeClient: calling confirm() on the
 * stored JsResult makes the page's JavaScript confirm() return true and lets the script go on.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class GCWebviewConfirmOkListener implements DialogInterface.OnClickListener {
    final GCWebviewChromeClient chromeClient;
    final JsResult result;

    GCWebviewConfirmOkListener(GCWebviewChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
