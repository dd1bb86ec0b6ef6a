/*
 * Alert button listener for EventPopupChromeClient; confirming the JsResult lets the page's
 * blocked alert() call return.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class EventPopupAlertListener implements DialogInterface.OnClickListener {
	final EventPopupChromeClient chromeClient;
	final JsResult result;
	EventPopupAlertListener(EventPopupChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		result.confirm();
	}
}
