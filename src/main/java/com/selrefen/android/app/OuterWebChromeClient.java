/*
 * Shows a page's JavaScript alert and confirm calls as native dialogs built by
 * TitleIconDialogBuilder, passing each JsResult to button listeners that confirm or cancel it.
 */
package com.selrefen.android.app;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

class OuterWebChromeClient extends WebChromeClient {

	final OuterWebviewActivity activity;

	OuterWebChromeClient(OuterWebviewActivity outerWebviewActivity) {
		this.activity = outerWebviewActivity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result)
	{
		new TitleIconDialogBuilder(activity)
			.setMessage(message)
			.setPositiveButton(R.string.confirm, new AlertDialogOkListener(this, result))
			.setCancelable(false)
			.create();
		
		// Returning true tells the WebView that this client owns the dialog, so the JsResult must
		// be settled by a button; setCancelable(false) keeps the back key from dismissing the
		// dialog unsettled.
		return true;
	}
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
	{
		// The positive button carries the cancel label and cancels; the negative button carries
		// the confirm label and confirms.
		new TitleIconDialogBuilder(view.getContext())
			.setMessage(message)
			.setPositiveButton(R.string.cancel, new ConfirmDialogCancelListener(this, result))
			.setNegativeButton(R.string.confirm, new ConfirmDialogOkListener(this, result))
			.setCancelable(false)
			.create();
		
		return true;
	}
}
