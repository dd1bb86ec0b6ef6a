/*
 * Adds error handling to the festival screen's WebView client. Connection, timeout and host-lookup
 * failures hide the progress bar and show the inherited network error, and an SSL error with a
 * non-null handler cancels the load.
 */
package com.selrefen.android.oc2.UP;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FestivalWebErrorClient extends UPGreatFestival.FestivalWebViewClient {
	final UPGreatFestival festival;
	
	FestivalWebErrorClient(UPGreatFestival upgreatfestival) {
		// FestivalWebViewClient is an inner class of UPGreatFestival, so its constructor needs
		// this qualified super call to bind the enclosing activity instance.
		upgreatfestival.super();
		festival = upgreatfestival;
	}

	@Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {	    
		switch (errorCode) {
		case WebViewClient.ERROR_CONNECT:
			festival.progressBar.setVisibility(View.GONE);
			showNetworkError();
			break;
		case WebViewClient.ERROR_TIMEOUT:
			festival.progressBar.setVisibility(View.GONE);
			showNetworkError();
			break;
		case WebViewClient.ERROR_HOST_LOOKUP:
			festival.progressBar.setVisibility(View.GONE);
			showNetworkError();
			break;
		default:
			break;
		}
		// The superclass still receives every error code, including those the switch ignores.
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError client){
		if(handler != null){
			handler.cancel();
		} else {
			client.getPrimaryError();
			AlertDialog dialog = new AlertDialog.Builder(festival)
	        .setTitle("알림")
	        .setMessage("SSL 인증서 오류가 발생하였습니다." + " 계속 진행 하시겠습니까?")
	        .setCancelable(false)
	        .setPositiveButton("계속하기", new WebSslProceedClickListener(this,handler))
	        .setNegativeButton("앱 종료하기", new WebSslCancelClickListener(this,handler))
	        .create();
			dialog.show();
		}
	}
}
