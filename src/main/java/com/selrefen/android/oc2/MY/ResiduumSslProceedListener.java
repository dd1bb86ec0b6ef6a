/*
 * Dialog button listener for an SSL error in the residuum point web view: it tells the handler to
 * carry on with the paused load, then closes the dialog.
 */
package com.selrefen.android.oc2.MY;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/* SslProceed dialog listener */
class ResiduumSslProceedListener implements DialogInterface.OnClickListener {

	final MyResiduumPointView.MyResiduumPointWebViewClient pointView;
	final SslErrorHandler handler;

	ResiduumSslProceedListener(MyResiduumPointView.MyResiduumPointWebViewClient pointWebViewClient,
			SslErrorHandler handler) {

		this.pointView = pointWebViewClient;
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int id) {

		// proceed resumes the load that the SSL error held back; the web view continues whether or
		// not the dialog closes cleanly.
		handler.proceed();
		dialog.dismiss();

	}
}
