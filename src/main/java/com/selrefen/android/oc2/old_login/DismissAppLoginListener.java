/*
 * Closes the dialog and does nothing else; the stored activity reference is never read here.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

class DismissAppLoginListener implements DialogInterface.OnClickListener {
	final AppLoginActivity activity;

	DismissAppLoginListener(AppLoginActivity appLoginActivity) {
		activity = appLoginActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
