/*
 * SSL dialog button owned by a FestivalWebViewClient: it calls cancel on the SSL error handler and
 * dismisses the dialog without finishing UPGreatFestival.
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class WebSslProceedListener implements android.content.DialogInterface.OnClickListener {
	private final SslErrorHandler sslHandler;
	final UPGreatFestival.FestivalWebViewClient owner;	
	
	WebSslProceedListener(UPGreatFestival.FestivalWebViewClient fwc, SslErrorHandler sslerrorhandler) {
		owner = fwc;
		sslHandler = sslerrorhandler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		sslHandler.cancel();
		dialog.dismiss();
	}
}
