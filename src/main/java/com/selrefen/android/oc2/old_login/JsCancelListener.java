/*
 * Button action for a JavaScript dialog on the registration screen. Cancelling the JsResult makes
 * a page confirm() call return false.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelListener implements DialogInterface.OnClickListener {
	final RegisterActivity.RegisterChromeClient owner;
	final JsResult result;
	
	JsCancelListener(RegisterActivity.RegisterChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}
	
	public void onClick(DialogInterface dialog, int which){
		result.cancel();
	}
}
