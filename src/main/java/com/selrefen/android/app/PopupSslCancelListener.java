/*
 * Cancel button for an SSL error prompt in Event_Popup: cancels the SslErrorHandler so the load is
 * abandoned, dismisses the dialog, then finishes the activity reached through client.outer.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class PopupSslCancelListener implements DialogInterface.OnClickListener {
	final Event_Popup.PopupWebViewClient client;
	final SslErrorHandler handler;
	PopupSslCancelListener(Event_Popup.PopupWebViewClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		handler.cancel();
		dialog.dismiss();
		client.outer.finish();
	}

}
