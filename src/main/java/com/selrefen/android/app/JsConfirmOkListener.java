/*
 * Button handler for a JavaScript confirm dialog built by JsDialogChromeClient; clicking confirms
 * the held JsResult, so the page's confirm call resolves to true.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
	final JsResult result;
	final JsDialogChromeClient chromeClient;
	JsConfirmOkListener(JsDialogChromeClient client, JsResult result) {
		this.chromeClient = client;
		this.result = result;
	}

	@Override
    public void onClick(DialogInterface dialog, int which)
    {   
    	result.confirm();
    }
}
