/*
 * Dialog button handler for the web view activity's inner chrome client that cancels a pending
 * JsResult, so the page's JavaScript confirm call sees false.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class OuterJsConfirmCancelListener implements DialogInterface.OnClickListener {
	
	final OuterWebviewActivity.OuterWebChromeClient parent;
	final JsResult result;
	
	OuterJsConfirmCancelListener(OuterWebviewActivity.OuterWebChromeClient chromeClient, JsResult result) {
		this.parent = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
