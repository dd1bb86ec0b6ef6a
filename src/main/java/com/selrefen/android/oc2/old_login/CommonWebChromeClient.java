/*
 * Turns a page's JavaScript alert and confirm calls into TitleIconDialogBuilder dialogs on the
 * hosting CommonWebViewActivity. Each button gets a small listener that holds the JsResult and
 * settles it when pressed.
 */
package com.selrefen.android.oc2.old_login;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selrefen.android.mobilepay.util.AppLog;

class CommonWebChromeClient extends WebChromeClient {

	final CommonWebViewActivity activity;
	
	CommonWebChromeClient(CommonWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		new TitleIconDialogBuilder(activity, "알림", message)
		.setPositiveButton("확인", new JsAlertOkListener(this, result))
		.create();
		// Returning true claims the call, so WebView does not show its own dialog and waits for
		// the JsResult to be settled.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

		AppLog.logError("CommonWebViewActivity", "========>confirm message[" + message + "]");
		
		// The positive button cancels the result and the negative button confirms it.
		new TitleIconDialogBuilder(activity, "메세지", message)
		.setPositiveButton("취소", new JsConfirmCancelListener(this, result))
		.setNegativeButton("확인", new JsConfirmOkListener(this, result))
		.create();
		return true;
	}

}
