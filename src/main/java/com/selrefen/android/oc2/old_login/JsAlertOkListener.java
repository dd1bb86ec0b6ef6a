/*
 * Dialog button handler for a JavaScript alert: a press calls confirm on the stored JsResult, so
 * the blocked page script resumes.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {
	final CommonWebChromeClient owner;
	final JsResult result;
	JsAlertOkListener(CommonWebChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
