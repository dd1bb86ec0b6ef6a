/*
 * Positive button action for a JavaScript confirm on the registration screen. Confirming the
 * JsResult makes the page's confirm() call return true.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmListener implements DialogInterface.OnClickListener {
	final RegisterActivity.RegisterChromeClient owner;
	final JsResult result;
	
	JsConfirmListener(RegisterActivity.RegisterChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}
	
	public void onClick(DialogInterface dialog, int which){
		result.confirm();
	}
}
