/*
 * Button listener for the JavaScript confirm dialog's confirm label: confirming the stored
 * JsResult makes the page's confirm() call return true and resumes the script.
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkClickListener implements android.content.DialogInterface.OnClickListener {
	final JsResult result;
    final FestivalChromeClient owner;
    
    JsConfirmOkClickListener(FestivalChromeClient fcc, JsResult jsResult) {
    	owner = fcc;
    	result = jsResult;
	}
      
	public void onClick(DialogInterface paramDialogInterface, int paramInt){
		result.confirm();
  	 }
}
