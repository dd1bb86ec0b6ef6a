/*
 * Confirms the pending JavaScript alert when the dialog button is pressed so the page's script
 * resumes; the owner reference is not used here.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener{
    final Tab3ChromeClient owner;
    final JsResult jsResult;

    JsAlertOkListener(Tab3ChromeClient owner, JsResult jsResult) {
        this.owner = owner;
        this.jsResult = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        jsResult.confirm();
    }
}
