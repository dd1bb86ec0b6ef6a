/*
 * Positive-button listener for a JavaScript alert raised in a UPGreatDesign web view; confirming
 * the JsResult lets the page's alert() call return.
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;
import android.webkit.JsResult;

class DesignAlertOkListener implements DialogInterface.OnClickListener {
	final JsResult result;
	final DesignChromeClient client;

	DesignAlertOkListener(DesignChromeClient client, JsResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
