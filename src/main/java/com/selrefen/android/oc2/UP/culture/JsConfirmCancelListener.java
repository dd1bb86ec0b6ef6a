/*
 * Cancels the held JsResult when its dialog button is pressed, so the page's JavaScript confirm()
 * call returns false. The outer client is only stored.
 */
package com.selrefen.android.oc2.UP.culture;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener
{
	final SpecialOfferChromeClient outer;
	final JsResult result;
	
	JsConfirmCancelListener(SpecialOfferChromeClient outer, JsResult result)
	{
		this.outer = outer;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		result.cancel();
	}
}
