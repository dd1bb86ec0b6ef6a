package com.selrefen.android.oc2.MY;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/* SslProceed dialog listener */
class ResiduumSslProceedListener implements DialogInterface.OnClickListener {

	final MyResiduumPointView.PointWebViewClient pointView;
	final SslErrorHandler handler;

	ResiduumSslProceedListener(MyResiduumPointView.PointWebViewClient pointWebViewClient,
			SslErrorHandler handler) {

		this.pointView = pointWebViewClient;
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int id) {

		handler.proceed();
		dialog.dismiss();

	}
}
