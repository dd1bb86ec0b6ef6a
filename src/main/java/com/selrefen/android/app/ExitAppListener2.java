/*
 * Dismisses the dialog, moves the DialogWebView's task to the back, finishes every activity with
 * its affinity, then ends the process with System.exit(0).
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class ExitAppListener2 implements DialogInterface.OnClickListener {
	final DialogWebView webView;
	ExitAppListener2(DialogWebView webView) {
		this.webView = webView;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		webView.moveTaskToBack(true);
		android.support.v4.app.ActivityCompat.finishAffinity(webView);
		System.exit(0);
	}  
}
