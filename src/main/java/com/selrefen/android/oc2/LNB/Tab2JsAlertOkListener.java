/*
 * Confirms a pending JavaScript alert from the second tab's web view when clicked, which releases
 * the page script waiting on the JsResult.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;
import android.webkit.JsResult;

class Tab2JsAlertOkListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final Tab2WebChromeClient client;

    Tab2JsAlertOkListener(Tab2WebChromeClient tab2webchromeclient, JsResult jsresult) {
        super();
        client = tab2webchromeclient;
        result = jsresult;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        result.confirm();
    }
}
