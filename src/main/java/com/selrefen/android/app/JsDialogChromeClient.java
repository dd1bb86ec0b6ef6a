/*
 * Replaces the WebView's default JavaScript alert and confirm handling with TitleIconDialogBuilder
 * dialogs whose buttons pass the JsResult to the listener classes. Both handlers return true,
 * which tells the WebView that those listeners will settle the result.
 */
package com.selrefen.android.app;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

class JsDialogChromeClient extends WebChromeClient {
	final FreeWebView owner;
	JsDialogChromeClient(FreeWebView owner) {
		this.owner = owner;
	}
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {		
		
		new TitleIconDialogBuilder(owner) 								
		.setTitle("알림")		
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton(R.string.confirm, new JsAlertOkListener(this,result))
		.setCancelable(false)
		.create();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,final JsResult result) {

		// In the confirm dialog the positive button carries the cancel label and cancels the
		// result, while the negative button confirms it.
		new TitleIconDialogBuilder(view.getContext()) 								
		.setTitle("메세지")		
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton(R.string.cancel, new JsConfirmCancelListener(this,result))
		.setNegativeButton(R.string.confirm, new JsConfirmOkListener(this,result))
		.create();
		return true;
	}	 
	
}
