/*
 * Cancels the JsResult so the page's confirm() returns false; it is attached to the button
 * labelled cancel.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class EventPopupCancelListener implements DialogInterface.OnClickListener {
	final EventPopupChromeClient chromeClient;
	final JsResult result;
	EventPopupCancelListener(EventPopupChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		result.cancel();
	}  
}
