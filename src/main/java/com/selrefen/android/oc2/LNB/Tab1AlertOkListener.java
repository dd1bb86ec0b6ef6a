/*
 * Dialog button listener that confirms the pending JsResult, which releases the page waiting on
 * its JavaScript alert(). It keeps the chrome client and the result it was built with.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;
import android.webkit.JsResult;

class Tab1AlertOkListener implements DialogInterface.OnClickListener {
	final Tab1ChromeClient chromeClient;
	final JsResult result;
	
	Tab1AlertOkListener(Tab1ChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { 
		result.confirm();
	} 
}
