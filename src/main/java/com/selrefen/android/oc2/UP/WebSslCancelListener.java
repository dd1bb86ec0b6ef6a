/*
 * SSL dialog button owned by a FestivalWebViewClient: it cancels the SSL error handler, dismisses
 * the dialog and finishes UPGreatFestival, in that order.
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class WebSslCancelListener implements android.content.DialogInterface.OnClickListener {
	private final SslErrorHandler sslHandler;
	final UPGreatFestival.FestivalWebViewClient owner;
	
	WebSslCancelListener(UPGreatFestival.FestivalWebViewClient fwc, SslErrorHandler sslerrorhandler) {
		owner = fwc;
		sslHandler = sslerrorhandler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		sslHandler.cancel();
		dialog.dismiss();
		owner.festival.finish();
	}
}
