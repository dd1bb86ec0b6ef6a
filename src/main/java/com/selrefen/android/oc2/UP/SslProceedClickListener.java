/*
 * Dialog button for an SSL error in UPGreatDesign's web client: it calls cancel on the SSL error
 * handler and dismisses the dialog, leaving the design activity open.
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedClickListener implements DialogInterface.OnClickListener {
	private final SslErrorHandler sslHandler;

	final UPGreatDesign.UrlWebViewClient owner;

	SslProceedClickListener(UPGreatDesign.UrlWebViewClient paramUrlWebViewClient, SslErrorHandler paramSslErrorHandler) {
		this.owner = paramUrlWebViewClient;
		this.sslHandler = paramSslErrorHandler;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.sslHandler.cancel();
		paramDialogInterface.dismiss();
	}
}
