/*
 * Dialog button listener that cancels the pending JsResult, so the page's JavaScript confirm()
 * returns false. It keeps the chrome client and the result it was built with.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;
import android.webkit.JsResult;

class Tab2ConfirmCancelListener implements DialogInterface.OnClickListener {
	final Tab2ChromeClient chromeClient;
	final JsResult result;
	
	Tab2ConfirmCancelListener(Tab2ChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { 
		result.cancel();
	} 
}
