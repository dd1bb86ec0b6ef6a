/*
 * Dialog button handler that closes the dialog, moves the task to the background, finishes every
 * activity in the VipChoiceView's task affinity and then ends the process.
 */
package com.selrefen.android.oc2.VIP;

import android.content.DialogInterface;

// A class that exits the application when the dialog button is clicked.
class VipChoiceExitDialogListener implements
		android.content.DialogInterface.OnClickListener {

	// CONSTRUCTOR
	final VipChoiceView view;

	VipChoiceExitDialogListener(VipChoiceView viewRef) {
		view = viewRef;
	}
	// --------------------------------------------------------------------------
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		view.moveTaskToBack(true);

		android.support.v4.app.ActivityCompat.finishAffinity(view);

		System.exit(0);
	}
	// --------------------------------------------------------------------------

}
