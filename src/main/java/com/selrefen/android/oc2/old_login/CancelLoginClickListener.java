/*
 * Cancel button of the USER03/USER04 login dialog: it resets the shared loginInfo and then
 * dismisses the dialog.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

class CancelLoginClickListener implements DialogInterface.OnClickListener{
	final LoginTask2 loginTask;
	
	CancelLoginClickListener(LoginTask2 loginTask) {
		this.loginTask = loginTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		loginTask.globalClass.loginInfo.reset();
		dialog.dismiss();
	}
}
