/*
 * Cancels the JsResult so the page's confirm() returns false; it is attached to the button
 * labelled cancel.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener2 implements DialogInterface.OnClickListener {
	final DialogChromeClient chromeClient;
	final JsResult result;
	JsConfirmCancelListener2(DialogChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		result.cancel();
	}
}
