/*
 * Dismisses the dialog and then starts SimpleLoginCheckTask on the LoginRequiredDialog's activity.
 * The this qualifier is needed because the parameter shadows the field. Errors while starting the
 * task are swallowed.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

import com.selrefen.android.oc2.old_login.SimpleLoginCheckTask;

class LoginYesListener implements DialogInterface.OnClickListener {
	final LoginRequiredDialog dialog;
	LoginYesListener(LoginRequiredDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		try {
	        new SimpleLoginCheckTask(this.dialog.activity).execute(new String[0]);

		} catch (Exception e) {
		}
	}
}
