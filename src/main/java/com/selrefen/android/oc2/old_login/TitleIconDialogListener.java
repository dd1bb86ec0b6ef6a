/*
 * Positive button action installed by TitleIconDialogBuilder. It only dismisses the dialog and has
 * no other effect on the screen.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

class TitleIconDialogListener implements DialogInterface.OnClickListener {
	final TitleIconDialogBuilder builder;

	TitleIconDialogListener(TitleIconDialogBuilder builder) {
		this.builder = builder;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
