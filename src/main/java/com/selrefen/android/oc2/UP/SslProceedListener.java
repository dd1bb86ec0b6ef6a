/*
 * Proceed button for an SSL error dialog. It tells the pending SslErrorHandler to continue loading
 * despite the error, then dismisses the dialog.
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
	final SslErrorHandler handler;
	final WebViewErrorClient client;

	SslProceedListener(WebViewErrorClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.proceed();
		dialog.dismiss();
	}
}
