/*
 * WebView client for FreeWebView that reacts to load errors. Host lookup, connect and timeout
 * failures hide the progress bar and show the network alert, and then FreeWebViewClient's normal
 * handling still runs. SSL errors are also handled here, with WebSslProceedListener and
 * WebSslCancelListener wired to the prompt's buttons.
 */
package com.selrefen.android.app;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebErrorClient extends FreeWebView.FreeWebViewClient {
	final FreeWebView owner;
	WebErrorClient(FreeWebView owner) {
		// owner.super() is the qualified superclass call that binds the inner class
		// FreeWebViewClient to its enclosing FreeWebView instance.
		owner.super();
		this.owner = owner;
	}
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		switch (errorCode) {
			// ERROR_HOST_LOOKUP has no body of its own and falls through to ERROR_CONNECT's
			// handling.
			case WebViewClient.ERROR_HOST_LOOKUP:		
	
			case WebViewClient.ERROR_CONNECT:		
				owner.progressBar.setVisibility(View.GONE);
				showNetworkAlert();				
				break;
	
			case WebViewClient.ERROR_TIMEOUT:
			owner.progressBar.setVisibility(View.GONE);
			showNetworkAlert();			
				break;
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError callback) {
		
		if(handler != null){
			// A non-null handler is cancelled at once, which stops the load without a prompt.
			handler.cancel();
		}else{
		
		callback.getPrimaryError();
		new AlertDialog.Builder(owner).setTitle("알림").setMessage(
		        "SSL 인증서 오류가 발생하였습니다. 계속 진행 하시겠습니까?")
		        .setCancelable(false).setPositiveButton("계속하기", new WebSslProceedListener(this,handler)).setNegativeButton("앱 종료하기",
		                new WebSslCancelListener(this,handler)).create().show();
		}
	}
}
