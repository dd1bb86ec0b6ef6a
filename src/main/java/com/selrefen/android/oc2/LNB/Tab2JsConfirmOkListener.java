/*
 * Confirms a pending JavaScript confirm from the second tab's web view when clicked, so the page's
 * confirm() call returns true.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;
import android.webkit.JsResult;

class Tab2JsConfirmOkListener implements DialogInterface.OnClickListener {
    final JsResult result;
    final Tab2WebChromeClient client;

    Tab2JsConfirmOkListener(Tab2WebChromeClient tab2webchromeclient, JsResult jsresult) {
        super();
        client = tab2webchromeclient;
        result = jsresult;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        result.confirm();
    }
}
