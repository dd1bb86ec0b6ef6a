/*
 * Button that rejects a certificate error for WebErrorClient: cancels the SslErrorHandler,
 * dismisses the prompt, and finishes the FreeWebView that owns the client.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class WebSslCancelListener implements DialogInterface.OnClickListener {
	final WebErrorClient client;
	final SslErrorHandler handler;
	WebSslCancelListener(WebErrorClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		handler.cancel();
		dialog.dismiss();
		client.owner.finish();
	}

}
