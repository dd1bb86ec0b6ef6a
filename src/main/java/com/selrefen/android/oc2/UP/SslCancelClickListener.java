/*
 * Dialog button for an SSL error in UPGreatDesign's web client: it cancels the pending SSL error
 * handler so the page does not load, dismisses the dialog, then finishes the design activity.
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelClickListener implements DialogInterface.OnClickListener {
	private final SslErrorHandler sslHandler;
	final UPGreatDesign.UrlWebViewClient owner;

	SslCancelClickListener(UPGreatDesign.UrlWebViewClient paramUrlWebViewClient, SslErrorHandler paramSslErrorHandler) {
		this.owner = paramUrlWebViewClient;
	    this.sslHandler = paramSslErrorHandler;
	  }

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.sslHandler.cancel();
		paramDialogInterface.dismiss();
		this.owner.design.finish();
	}
}
