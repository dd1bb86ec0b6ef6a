/*
 * On click, cancels the load behind the guide's certificate error, dismisses the dialog and
 * finishes the guide screen held by the client, closing that screen.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class UsedGuideSslErrorCancelListener implements DialogInterface.OnClickListener {
	final SslErrorHandler handler;
	final LnbUsedGuide.UsedGuideWebViewClient client;
	UsedGuideSslErrorCancelListener(LnbUsedGuide.UsedGuideWebViewClient uswebviewclient, SslErrorHandler sslerrorhandler) {
		this.client = uswebviewclient;
		this.handler = sslerrorhandler;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		handler.cancel();
		dialoginterface.dismiss();
		client.usedGuide.finish();
	}
}
