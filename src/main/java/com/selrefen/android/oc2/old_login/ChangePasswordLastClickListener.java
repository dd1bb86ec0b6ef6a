package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

/**
 * Used for login code 1112 ("change the password later"). It only closes the dialog.
 */
class ChangePasswordLastClickListener implements DialogInterface.OnClickListener {

	final LoginTask2 loginTask;

	ChangePasswordLastClickListener(LoginTask2 loginTask) {
		this.loginTask = loginTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
