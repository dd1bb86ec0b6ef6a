/*
 * Alert button listener for DialogChromeClient; confirming the JsResult lets the page's blocked
 * alert() call continue.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener2 implements DialogInterface.OnClickListener {
	final DialogChromeClient chromeClient;
	final JsResult result;
	JsAlertOkListener2(DialogChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		result.confirm();
	}
}
