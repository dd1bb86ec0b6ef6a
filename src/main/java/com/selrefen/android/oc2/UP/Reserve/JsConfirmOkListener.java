/*
 * Confirm-dialog button handler that calls confirm on the page's pending JsResult, so the
 * JavaScript confirm() call returns true and the script continues.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final com.selrefen.android.oc2.UP.Reserve.JsDialogChromeClient chromeClient;
    final JsResult result;
    JsConfirmOkListener(com.selrefen.android.oc2.UP.Reserve.JsDialogChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
