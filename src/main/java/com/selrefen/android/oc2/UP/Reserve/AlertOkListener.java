/*
 * Dialog button handler for DateWebChromeClient alerts: a click confirms the held JsResult, so the
 * page's blocked JavaScript alert call can return.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;
import android.webkit.JsResult;

class AlertOkListener implements android.content.DialogInterface.OnClickListener {

    final DateWebChromeClient client;
    final JsResult result;

    AlertOkListener(DateWebChromeClient datewebchromeclient, JsResult jsresult) {
        client = datewebchromeclient;
        result = jsresult;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        result.confirm();
    }
}
