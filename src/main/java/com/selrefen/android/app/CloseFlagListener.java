/*
 * Dialog button listener that dismisses the dialog and sets the static GlobalClass.serviceFlag to
 * true.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class CloseFlagListener implements DialogInterface.OnClickListener {
	final MembershipCardLoader loader;
	CloseFlagListener(MembershipCardLoader loader) {
		this.loader = loader;
	}

	
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		GlobalClass.serviceFlag = true;
	}
}
