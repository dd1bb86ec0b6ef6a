/*
 * Adds network-error handling to the activity's web view client. Host lookup, timeout and
 * connection failures hide the progress bar and call showNetworkError; other error codes are only
 * passed on to the parent class.
 */
package com.selrefen.android.app;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class OuterWebviewErrorClient extends OuterWebviewActivity.OuterWebViewClient
{
	final OuterWebviewActivity activity;

	OuterWebviewErrorClient(OuterWebviewActivity activity) {
		// OuterWebViewClient is an inner class of the activity, so its constructor needs an
		// enclosing instance, supplied by this qualified super call.
		activity.super();
        this.activity = activity;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		switch (errorCode)
		{
			case WebViewClient.ERROR_HOST_LOOKUP: //-2
				activity.progressBar.setVisibility(View.GONE);
				showNetworkError();
				break;
	
			case WebViewClient.ERROR_TIMEOUT: //-8
				activity.progressBar.setVisibility(View.GONE);
				showNetworkError();
				break;
	
			case WebViewClient.ERROR_CONNECT: //-6
				activity.progressBar.setVisibility(View.GONE);
				showNetworkError();
				break;
		}
		
		// Runs for every error code, after any handling above.
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
}
