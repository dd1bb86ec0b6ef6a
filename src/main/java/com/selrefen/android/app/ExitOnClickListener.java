/*
 * Dialog button handler that finishes the activity reached through its web view client owner's
 * outer field, whichever button was pressed.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {
	final OuterWebviewActivity.OuterWebViewClient owner;
	
	ExitOnClickListener(OuterWebviewActivity.OuterWebViewClient owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.outer.finish();
	}
}
