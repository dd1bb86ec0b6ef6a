/*
 * Dialog button handler that confirms a pending JsResult, so the page's JavaScript confirm call
 * sees true; OuterWebChromeClient attaches it to its confirm dialog.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmDialogOkListener implements DialogInterface.OnClickListener {
	
	final OuterWebChromeClient parent;
	final JsResult result;

	ConfirmDialogOkListener(OuterWebChromeClient outerWebChromeClient, JsResult result) {
		this.parent = outerWebChromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
