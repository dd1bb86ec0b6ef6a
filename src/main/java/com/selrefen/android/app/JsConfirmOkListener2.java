/*
 * Confirms the JsResult so the page's confirm() returns true; it is attached to the button
 * labelled confirm.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener2 implements DialogInterface.OnClickListener {
	final DialogChromeClient chromeClient;
	final JsResult result;
	JsConfirmOkListener2(DialogChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		result.confirm();
	}
}
