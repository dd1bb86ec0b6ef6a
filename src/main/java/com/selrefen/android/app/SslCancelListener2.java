/*
 * Cancels the pending load after the SSL error, dismisses the dialog and finishes the
 * DialogWebClient's outer activity.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener2 implements DialogInterface.OnClickListener {
	final DialogWebView.DialogWebClient client;
	final SslErrorHandler handler;
	SslCancelListener2(DialogWebView.DialogWebClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		handler.cancel();
		dialog.dismiss();
		client.outer.finish();
	}
}
