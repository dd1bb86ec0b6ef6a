/*
 * Proceed button for an SSL error prompt in Event_Popup: tells the SslErrorHandler to continue
 * loading despite the certificate error, then dismisses the dialog and leaves the activity open.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class PopupSslProceedListener implements DialogInterface.OnClickListener {
	final Event_Popup.PopupWebViewClient client;
	final SslErrorHandler handler;
	
	PopupSslProceedListener(Event_Popup.PopupWebViewClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		handler.proceed();
		dialog.dismiss();
	}

}
