/*
 * Dialog button handler that accepts an SSL error by letting the pending load proceed, then closes
 * the dialog; the owner reference is unused.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {

	final LnbCubbyholeTab3.UrlHandlerClient owner;
	final SslErrorHandler handler;

	SslProceedListener(LnbCubbyholeTab3.UrlHandlerClient owner, SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.proceed();
		dialog.dismiss();
	}
	
}
