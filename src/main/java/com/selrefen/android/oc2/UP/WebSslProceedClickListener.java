/*
 * SSL dialog button from FestivalWebErrorClient: it calls cancel on the SSL error handler and
 * dismisses the dialog, leaving UPGreatFestival open.
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class WebSslProceedClickListener implements android.content.DialogInterface.OnClickListener {
	final SslErrorHandler sslHandler;
	final FestivalWebErrorClient owner;

	WebSslProceedClickListener(FestivalWebErrorClient fwc, SslErrorHandler sslerrorhandler){
		owner = fwc;
		sslHandler = sslerrorhandler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		sslHandler.cancel();
		dialog.dismiss();
	}
}
