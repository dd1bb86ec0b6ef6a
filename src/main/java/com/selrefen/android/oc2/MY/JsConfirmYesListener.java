/*
 * Button handler that answers a page's JavaScript confirm() with yes, so that call returns true in
 * the page.
 */
package com.selrefen.android.oc2.MY;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmYesListener implements android.content.DialogInterface.OnClickListener {

	final WebChromeHandler chromeHandler;
	final JsResult result;

	JsConfirmYesListener(WebChromeHandler webchromehandler, JsResult jsresult)
	{
		super();
		chromeHandler = webchromehandler;
		result = jsresult;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		// WebChromeHandler attaches this to the negative button slot, which carries the confirm
		// label.
		result.confirm();
	}
}
