/*
 * Confirms the JsResult so the page's confirm() returns true; it is attached to the negative
 * button labelled confirm.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class EventPopupConfirmListener implements DialogInterface.OnClickListener {
	final EventPopupChromeClient chromeClient;
	final JsResult result;
	EventPopupConfirmListener(EventPopupChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		result.confirm();
	}
}
