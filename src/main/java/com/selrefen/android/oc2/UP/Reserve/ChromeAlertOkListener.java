/*
 * Positive-button handler for the alert dialog built by ClubSubChromeClient: a click confirms the
 * held JsResult, so the page's JavaScript alert call returns.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ChromeAlertOkListener implements android.content.DialogInterface.OnClickListener {

    final ClubSubChromeClient client;
    final JsResult result;

    ChromeAlertOkListener(ClubSubChromeClient clubsubchromeclient, JsResult jsresult) {
        client = clubsubchromeclient;
        result = jsresult;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        result.confirm();
    }
}
