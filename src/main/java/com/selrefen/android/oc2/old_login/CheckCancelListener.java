/*
 * Button action that only dismisses the dialog it is attached to and has no other effect on the
 * builder or the screen.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

class CheckCancelListener implements DialogInterface.OnClickListener {
	final CheckDialogBuilder builder;
	
	CheckCancelListener(CheckDialogBuilder builder) {
		this.builder = builder;
	}
	
	public void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
	}
}
