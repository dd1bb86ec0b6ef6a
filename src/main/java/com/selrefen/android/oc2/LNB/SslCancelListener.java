/*
 * Dialog button handler that refuses an SSL error by cancelling the pending load, then closes the
 * dialog; the owner reference is unused.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {

	final LnbCubbyholeTab3.UrlHandlerClient owner;
	final SslErrorHandler handler;

	SslCancelListener(LnbCubbyholeTab3.UrlHandlerClient owner, SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.cancel();
		dialog.dismiss();
	}
	
}
