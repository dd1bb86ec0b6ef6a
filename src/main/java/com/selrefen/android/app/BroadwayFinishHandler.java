/*
 * Handler that calls finish on its BroadwayWebview for any message posted to it, ignoring the
 * message contents.
 */
package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

class BroadwayFinishHandler extends Handler {
	
	final BroadwayWebview webview;

	BroadwayFinishHandler(BroadwayWebview webview) {
		this.webview = webview;
	}
 
	@Override
	public void handleMessage(Message txtmsg) {
		webview.finish();
	}
}
