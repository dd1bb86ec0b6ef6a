/*
 * Cancel button for an SSL error dialog. It cancels the pending SslErrorHandler so the load stops,
 * dismisses the dialog, and finishes the UPGreatDesign activity.
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
	final SslErrorHandler handler;
	final WebViewErrorClient client;

	SslCancelListener(WebViewErrorClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.cancel();
		dialog.dismiss();
		client.design.finish();
	}
}
