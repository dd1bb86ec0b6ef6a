/*
 * Dialog button action for the registration screen that only closes the dialog, leaving the screen
 * and its page as they are.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

class RegisterCancelListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;
	
	RegisterCancelListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
	}
}
