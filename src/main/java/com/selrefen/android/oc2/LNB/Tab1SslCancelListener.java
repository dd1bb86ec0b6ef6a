/*
 * Dialog button listener for a certificate error in LnbCubbyholeTab1's CubbyholeWebViewClient. It
 * cancels the SslErrorHandler, so the WebView stops loading the page, then dismisses the dialog.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class Tab1SslCancelListener implements DialogInterface.OnClickListener {
	final LnbCubbyholeTab1.CubbyholeWebViewClient tab;
	final SslErrorHandler sslHandler;
	
	Tab1SslCancelListener(LnbCubbyholeTab1.CubbyholeWebViewClient tab, SslErrorHandler sslHandler) {
		this.tab = tab;
		this.sslHandler = sslHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		sslHandler.cancel();
		dialog.dismiss();
	}
}
