/*
 * Button listener for the JavaScript alert dialog: confirming the stored JsResult releases the
 * page script blocked on alert(), whichever button index arrives.
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener implements android.content.DialogInterface.OnClickListener {
	final JsResult result;
    final FestivalChromeClient owner;
    
	JsAlertClickListener(FestivalChromeClient fcc, JsResult jsResult) {
		owner = fcc;
		result = jsResult;
	}
	      
	public void onClick(DialogInterface paramDialogInterface, int paramInt){
		result.confirm();
	}
}
