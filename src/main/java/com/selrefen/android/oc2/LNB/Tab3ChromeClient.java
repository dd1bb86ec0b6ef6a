/*
 * Routes JavaScript alert and confirm calls in LnbCubbyholeTab3's WebView to non-cancelable
 * dialogs from TitleIconDialogBuilder, returning true so the page waits until a button listener
 * settles the JsResult. Button handling goes to JsAlertOkListener, JsConfirmCancelListener and
 * JsConfirmOkListener, each given this client and the result.
 */
package com.selrefen.android.oc2.LNB;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

class Tab3ChromeClient extends WebChromeClient {
	final LnbCubbyholeTab3 tab;
	
	Tab3ChromeClient(LnbCubbyholeTab3 tab) {
		this.tab = tab;
	}
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		
		new TitleIconDialogBuilder(tab.getActivity()).setTitle("알림").setMessage(message)
				.setCancelable(false).setPositiveButton(R.string.confirm, new JsAlertOkListener(this, result)).setCancelable(false).create();
		
		return true;
	};		
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		// JsConfirmCancelListener is attached with setPositiveButton and JsConfirmOkListener with
		// setNegativeButton.
		new TitleIconDialogBuilder(view.getContext()).setTitle("메세지").setMessage(message)
			.setCancelable(false)
			.setPositiveButton(R.string.cancel, new JsConfirmCancelListener(this, result))
			.setNegativeButton(R.string.confirm, new JsConfirmOkListener(this, result)).create();
		return true;
	}
};
