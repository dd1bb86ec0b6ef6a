/*
 * Dismisses the dialog and then finishes the common web screen. No result is set here, so the
 * caller gets whatever result was set before, RESULT_CANCELED by default.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

class WebViewConfirmFinishListener implements DialogInterface.OnClickListener {
	
	final CommonWebViewActivity activity;
	
	WebViewConfirmFinishListener(CommonWebViewActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
