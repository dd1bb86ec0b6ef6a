/*
 * Dialog button listener that confirms the pending JavaScript alert result so the page's script
 * can continue; only the stored result is used here.
 */
package com.selrefen.android.oc2.UP.culture;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener2 implements DialogInterface.OnClickListener {
    final InvitationWebChromeClient chromeClient;
    final JsResult result;

    JsAlertOkListener2(InvitationWebChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

	@Override
  public void onClick(DialogInterface dialog, int which) {
      result.confirm();
  }
}
