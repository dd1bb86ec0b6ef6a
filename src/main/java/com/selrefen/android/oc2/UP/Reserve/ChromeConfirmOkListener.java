/*
 * Handler for the "yes" button of the ClubSubChromeClient confirm dialog: a click confirms the
 * held JsResult, so the page's confirm() call returns true.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ChromeConfirmOkListener implements android.content.DialogInterface.OnClickListener {

    final ClubSubChromeClient client;
    final JsResult result;

    ChromeConfirmOkListener(ClubSubChromeClient clubsubchromeclient, JsResult jsresult) {
        client = clubsubchromeclient;
        result = jsresult;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        result.confirm();
    }
}
