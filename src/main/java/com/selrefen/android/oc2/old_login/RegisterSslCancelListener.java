/*
 * Cancel action for the registration screen's SSL-error dialog. It cancels the load through the
 * SslErrorHandler, dismisses the dialog, and finishes the registration activity.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class RegisterSslCancelListener implements DialogInterface.OnClickListener {
	
	final RegisterActivity.RegisterWebViewClient owner;
	final SslErrorHandler handler;
	
	RegisterSslCancelListener(RegisterActivity.RegisterWebViewClient owner, SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		handler.cancel();
		dialog.dismiss();
		owner.activity.finish();
	}
}
