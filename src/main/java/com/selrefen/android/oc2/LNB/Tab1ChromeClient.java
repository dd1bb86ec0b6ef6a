/*
 * Routes JavaScript alert and confirm calls in LnbCubbyholeTab1's WebView to non-cancelable
 * dialogs from TitleIconDialogBuilder. Returning true tells the WebView that this client handles
 * the dialog, so the page waits until a button listener calls confirm or cancel on the JsResult.
 */
package com.selrefen.android.oc2.LNB;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

class Tab1ChromeClient extends WebChromeClient {
	final LnbCubbyholeTab1 tab;

	Tab1ChromeClient(LnbCubbyholeTab1 tab) {
		this.tab = tab;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		new TitleIconDialogBuilder(tab.getActivity())
			.setTitle("알림")
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(R.string.confirm, new Tab1AlertOkListener(this, result))
			.setCancelable(false).create();
		return true;
	}		
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		// The setPositiveButton listener cancels the result, so confirm() returns false in the
		// page. The setNegativeButton listener makes it return true.
		new TitleIconDialogBuilder(view.getContext()).setTitle("메세지").setMessage(message)
			.setCancelable(false)
			.setPositiveButton(R.string.cancel, new Tab1ConfirmCancelListener(this, result))
			.setNegativeButton(R.string.confirm, new Tab1ConfirmYesListener(this, result)).create();
		return true;
	}
}
