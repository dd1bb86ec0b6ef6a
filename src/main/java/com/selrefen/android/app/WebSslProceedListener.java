/*
 * Button that accepts a certificate error for WebErrorClient: tells the SslErrorHandler to go on
 * with the load and dismisses the prompt, leaving the screen open.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class WebSslProceedListener implements DialogInterface.OnClickListener {
	final WebErrorClient client;
	final SslErrorHandler handler;

	WebSslProceedListener(WebErrorClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		handler.proceed();
		dialog.dismiss();
	}

}
