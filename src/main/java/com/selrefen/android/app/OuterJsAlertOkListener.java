package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class OuterJsAlertOkListener implements DialogInterface.OnClickListener {
	final OuterWebviewActivity.JsDialogChromeClient parent;
	final JsResult result;
	
	OuterJsAlertOkListener(OuterWebviewActivity.JsDialogChromeClient chromeClient,	JsResult result) {
		this.parent = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
