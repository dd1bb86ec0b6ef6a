/*
 * Button handler for an SSL error prompt that accepts the load. It tells the SslErrorHandler to
 * proceed and dismisses the prompt, leaving the activity open.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslErrorProceedListener implements DialogInterface.OnClickListener {
	final OuterWebviewActivity.OuterWebViewClient owner;
	final SslErrorHandler handler;
	SslErrorProceedListener(OuterWebviewActivity.OuterWebViewClient owner, SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.proceed();
		dialog.dismiss();
	}
}
