/*
 * Dismisses the dialog, sets RESULT_CANCELED and finishes the common web screen. The explicit
 * result overrides any result the screen set earlier, so the caller always sees a cancellation.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.content.DialogInterface;

class WebViewExitListener implements DialogInterface.OnClickListener {
	
	final CommonWebViewActivity activity;
	
	WebViewExitListener(CommonWebViewActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
