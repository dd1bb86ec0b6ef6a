/*
 * Dialog button listener for a certificate error in LnbCubbyholeTab1's CubbyholeWebViewClient. It
 * tells the SslErrorHandler to proceed, so the WebView keeps loading despite the error, then
 * dismisses the dialog.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class Tab1SslProceedListener implements DialogInterface.OnClickListener {
	final LnbCubbyholeTab1.CubbyholeWebViewClient tab;
	final SslErrorHandler sslHandler;
	
	Tab1SslProceedListener(LnbCubbyholeTab1.CubbyholeWebViewClient tab, SslErrorHandler sslHandler) {
		this.tab = tab;
		this.sslHandler = sslHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		sslHandler.proceed();
		dialog.dismiss();
	}
}
