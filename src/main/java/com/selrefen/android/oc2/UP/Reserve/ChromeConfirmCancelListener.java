/*
 * Handler for the "no" button of the ClubSubChromeClient confirm dialog: a click cancels the held
 * JsResult, so the page's confirm() call returns false.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ChromeConfirmCancelListener implements android.content.DialogInterface.OnClickListener {

    final ClubSubChromeClient client;
    final JsResult result;

    ChromeConfirmCancelListener(ClubSubChromeClient clubsubchromeclient, JsResult jsresult) {
        client = clubsubchromeclient;
        result = jsresult;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        result.cancel();
    }
}
