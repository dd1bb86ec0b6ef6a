/*
 * SSL dialog button from FestivalWebErrorClient: it cancels the SSL error handler so the page is
 * not loaded, dismisses the dialog, then finishes UPGreatFestival.
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class WebSslCancelClickListener implements android.content.DialogInterface.OnClickListener {
	final SslErrorHandler sslHandler;
	final FestivalWebErrorClient owner;
	
	WebSslCancelClickListener(FestivalWebErrorClient fwc, SslErrorHandler sslerrorhandler) {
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
