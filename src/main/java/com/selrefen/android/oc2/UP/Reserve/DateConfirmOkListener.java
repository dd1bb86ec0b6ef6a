/*
 * Handler for the confirm button of the DateWebChromeClient confirm dialog: a click confirms the
 * held JsResult, so the page's confirm() call returns true.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;
import android.webkit.JsResult;

class DateConfirmOkListener implements android.content.DialogInterface.OnClickListener {

    final DateWebChromeClient client;
    final JsResult result;

    DateConfirmOkListener(DateWebChromeClient datewebchromeclient, JsResult jsresult) {
        client = datewebchromeclient;
        result = jsresult;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        result.confirm();
    }
}
