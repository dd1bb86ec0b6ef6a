/*
 * Listener for LoginRequiredDialog's "no" button; a click only dismisses the dialog.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class LoginNoListener implements DialogInterface.OnClickListener {
	final LoginRequiredDialog dialog;
	LoginNoListener(LoginRequiredDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
