/*
 * Dialog button handler for the web view activity's inner chrome client that confirms a pending
 * JavaScript alert's JsResult, so the waiting script continues.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class OuterJsAlertOkListener implements DialogInterface.OnClickListener {
	final OuterWebviewActivity.OuterWebChromeClient parent;
	final JsResult result;
	
	OuterJsAlertOkListener(OuterWebviewActivity.OuterWebChromeClient chromeClient,	JsResult result) {
		this.parent = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
