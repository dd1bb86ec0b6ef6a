/*
 * Cancels the pending load after the SSL error and dismisses the dialog. Unlike
 * SslCancelListener2, it leaves the activity open.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener2 implements DialogInterface.OnClickListener {
	final DialogWebView.DialogWebClient client;
	final SslErrorHandler handler;
	SslProceedListener2(DialogWebView.DialogWebClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		handler.cancel();
		dialog.dismiss();
	}
}
