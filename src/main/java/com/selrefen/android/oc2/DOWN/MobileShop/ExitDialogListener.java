/*
 * Confirm handler for the missing-permission dialog: it closes the dialog, sends the task back,
 * finishes every activity in its affinity and then ends the process.
 */
package com.selrefen.android.oc2.DOWN.MobileShop;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener{
	final DownMobileShoppingView owner;

	ExitDialogListener(DownMobileShoppingView main) {
		this.owner = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
		owner.moveTaskToBack(true);
		android.support.v4.app.ActivityCompat.finishAffinity(owner);
		System.exit(0);
	}
}
