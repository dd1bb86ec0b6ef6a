/*
 * On click, cancels the load behind the guide's certificate error and dismisses the dialog; unlike
 * the cancel listener, it leaves the guide screen open.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class UsedGuideSslErrorProceedListener implements DialogInterface.OnClickListener {
	final SslErrorHandler handler;
	final LnbUsedGuide.UsedGuideWebViewClient client;

	UsedGuideSslErrorProceedListener(LnbUsedGuide.UsedGuideWebViewClient uswebviewclient, SslErrorHandler sslerrorhandler) {
		this.client = uswebviewclient;
		this.handler = sslerrorhandler;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		handler.cancel();
		dialoginterface.dismiss();
	}
}
