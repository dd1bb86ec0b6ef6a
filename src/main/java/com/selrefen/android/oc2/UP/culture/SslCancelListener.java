/*
 * Dialog button handler that cancels the held SSL error handler, which stops the WebView from
 * loading the page, and then closes the dialog. The outer client is only stored.
 */
package com.selrefen.android.oc2.UP.culture;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener
{
	final SpecialOfferFragment.SpecialOfferWebViewClient outer;
	final SslErrorHandler handler;
	
	SslCancelListener(SpecialOfferFragment.SpecialOfferWebViewClient outer, SslErrorHandler handler)
	{
		this.outer = outer;
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		handler.cancel();
		dialog.dismiss();
	}
}
