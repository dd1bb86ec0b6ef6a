/*
 * Dismisses the dialog and then launches the intent ChcompIntentHelper builds from the common web
 * screen's shellUrl. Unlike the registration variant, it sets no result and leaves the web screen
 * open. Failures are only printed.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;
import android.content.Intent;

import com.selrefen.android.oc2.UP.Reserve.ChcompIntentHelper;

class WebViewReserveListener implements DialogInterface.OnClickListener {
	
	final CommonWebViewActivity activity;
	
	WebViewReserveListener(CommonWebViewActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			Intent intent = ChcompIntentHelper.createChcompIntent(activity, activity.shellUrl);
			activity.startActivity(intent);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
