/*
 * Button handler for a JavaScript alert dialog built by JsDialogChromeClient; clicking confirms
 * the held JsResult so the page's alert call can return.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {
	final JsResult result;
	final JsDialogChromeClient chromeClient;
	
	JsAlertOkListener(JsDialogChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	@Override
    public void onClick(DialogInterface dialog, int which)
    {   
    	result.confirm();
    }
}
