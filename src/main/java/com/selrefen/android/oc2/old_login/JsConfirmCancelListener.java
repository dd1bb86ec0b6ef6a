/*
 * Dialog button handler for a JavaScript confirm: a press cancels the stored JsResult, so the
 * page's confirm() call returns false.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	final CommonWebChromeClient owner;
	final JsResult result;
	JsConfirmCancelListener(CommonWebChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
