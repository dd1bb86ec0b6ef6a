package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

/**
 * Used for login codes 1106 and 1112 ("change the password later"). It only closes the dialog.
 */
class	DismissClickListener	implements DialogInterface.OnClickListener{

	final LoginTask2 loginTask;

	DismissClickListener(LoginTask2 loginTask) {
		this.loginTask = loginTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
