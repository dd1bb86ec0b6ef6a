/*
 * Confirms a pending JavaScript confirm from the first tab's web view when clicked, so the page's
 * confirm() call returns true.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener2 implements DialogInterface.OnClickListener {
    final JsResult result;
    final Tab1WebChromeClient client;

    JsConfirmOkListener2(Tab1WebChromeClient tab1webchromeclient, JsResult jsresult) {
        super();
        client = tab1webchromeclient;
        result = jsresult;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        result.confirm();
    }

}
