/*
 * Button listener for the JavaScript confirm dialog's cancel label: cancelling the stored JsResult
 * makes the page's confirm() call return false and resumes the script.
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelClickListener implements android.content.DialogInterface.OnClickListener {
	final JsResult result;
    final FestivalChromeClient owner;
    
    JsConfirmCancelClickListener(FestivalChromeClient fcc, JsResult jsResult) {
    	owner = fcc;
    	result = jsResult;
   }
    
	public void onClick(DialogInterface paramDialogInterface, int paramInt){
	      result.cancel();
	}
}
