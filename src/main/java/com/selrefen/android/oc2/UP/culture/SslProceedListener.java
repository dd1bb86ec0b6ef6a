/*
 * Dialog button handler that calls proceed on the held SSL error handler, letting the WebView load
 * the page despite the certificate error, and then closes the dialog. The outer client is only
 * stored.
 */
package com.selrefen.android.oc2.UP.culture;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener
{
	final SpecialOfferFragment.SpecialOfferWebViewClient outer;
	final SslErrorHandler handler;
	
	SslProceedListener(SpecialOfferFragment.SpecialOfferWebViewClient outer, SslErrorHandler handler)
	{
		this.outer = outer;
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		handler.proceed();
		dialog.dismiss();
	}
}
