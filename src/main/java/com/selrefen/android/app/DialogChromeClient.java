/*
 * Replaces the WebView's JavaScript alert and confirm boxes with dialogs that cannot be cancelled.
 * Both methods return true, so the page waits on the JsResult until a button listener settles it.
 * The alert's button confirms it. In confirm dialogs the positive button, labelled cancel, cancels
 * and the negative button, labelled confirm, confirms. Alerts are built on the DialogWebView,
 * confirms on the view's context.
 */
package com.selrefen.android.app;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

class DialogChromeClient extends WebChromeClient {
	final DialogWebView webView;
	DialogChromeClient(DialogWebView webView) {
		super();
		this.webView = webView;
	}
	
	public boolean onJsAlert(WebView view, String url, String message,	final JsResult result) {
    	new TitleIconDialogBuilder(webView).setTitle("알림").setMessage(message).setCancelable(false)
		.setPositiveButton( R.string.confirm,
		new JsAlertOkListener2(this, result)
			).setCancelable(false).create();
		return true;
	}  
	
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		new TitleIconDialogBuilder( view.getContext()).setTitle("메세지").setMessage(message).setCancelable(false)
		.setPositiveButton(R.string.cancel,
		new JsConfirmCancelListener2(this, result)).setNegativeButton(R.string.confirm,
		new JsConfirmOkListener2(this, result)).create();
		return true;
	}
}
