/*
 * Button handler for the JavaScript alert dialog of GCWebviewChromeClient: calling confirm() on
 * the stored JsResult releases the page waiting on alert(). The chromeClient field is stored but
 * not read.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class GCWebviewAlertOkListener implements DialogInterface.OnClickListener {
    final GCWebviewChromeClient chromeClient;
    final JsResult result;

    GCWebviewAlertOkListener(GCWebviewChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
