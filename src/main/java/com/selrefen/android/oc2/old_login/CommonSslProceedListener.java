/*
 * Proceed action for the common web screen's SSL-error dialog. It tells the SslErrorHandler to go
 * on loading despite the certificate error, dismisses the dialog, and leaves the web screen open.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class CommonSslProceedListener implements DialogInterface.OnClickListener {
	
	final CommonWebViewActivity.CommonWebViewClient owner;
	final SslErrorHandler handler;

	CommonSslProceedListener(CommonWebViewActivity.CommonWebViewClient owner, SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		handler.proceed();
		dialog.dismiss();
	}
}
