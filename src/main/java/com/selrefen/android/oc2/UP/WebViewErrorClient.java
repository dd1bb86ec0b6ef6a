/*
 * Extends UrlWebViewClient for UPGreatDesign to react to load failures and SSL errors. Timeout,
 * connect and host-lookup errors hide design.progressBar and call showNetworkError. Every error
 * code then reaches the base handler.
 */
package com.selrefen.android.oc2.UP;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewErrorClient extends UPGreatDesign.UrlWebViewClient {
	final UPGreatDesign design;

	WebViewErrorClient(UPGreatDesign design) {
		// design.super() is required because UrlWebViewClient is an inner class of UPGreatDesign
		// and needs an enclosing instance.
		design.super();
		this.design = design;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		switch (errorCode) {
		case WebViewClient.ERROR_TIMEOUT:
			design.progressBar.setVisibility(View.GONE);
			showNetworkError();
			break;
		case WebViewClient.ERROR_CONNECT:
			design.progressBar.setVisibility(View.GONE);
			showNetworkError();
			break;
		case WebViewClient.ERROR_HOST_LOOKUP:
			design.progressBar.setVisibility(View.GONE);
			showNetworkError();
			break;
		default:
			break;
		}
		// The base class runs for every error code, after any progress-bar hiding above.
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			android.net.http.SslError error) {

		if (null != handler) {
			// Cancelling makes WebView stop loading the page that raised the SSL error.
			handler.cancel();

		} else {
			error.getPrimaryError();
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(design);
			alertDialog.setTitle("알림");
			alertDialog
					.setMessage(
							"SSL 인증서 오류가 발생하였습니다."
									+ " 계속 진행 하시겠습니까?")
					.setCancelable(false)
					.setPositiveButton("계속하기",
							new SslProceedListener(this, handler))
					.setNegativeButton("앱 종료하기",
							new SslCancelListener(this, handler)).create()
					.show();

		}

	}
}
