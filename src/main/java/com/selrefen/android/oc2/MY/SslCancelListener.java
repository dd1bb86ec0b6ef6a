/*
 * Dialog button handler for an SSL error. It cancels the pending load through the SslErrorHandler,
 * dismisses the dialog and finishes the activity that owns the point web view client.
 */
package com.selrefen.android.oc2.MY;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements android.content.DialogInterface.OnClickListener {

	final MyResiduumPointView.MyResiduumPointWebViewClient pointWebViewClient;
	final SslErrorHandler handler;

	SslCancelListener(MyResiduumPointView.MyResiduumPointWebViewClient pointwebviewclient, SslErrorHandler sslhandler)
	{
		
		super();

		pointWebViewClient = pointwebviewclient;
		handler = sslhandler;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		// An SslErrorHandler is answered with either proceed or cancel; this one always answers
		// cancel.
		handler.cancel();
		dialoginterface.dismiss();
		pointWebViewClient.owner.finish();
	}
}
