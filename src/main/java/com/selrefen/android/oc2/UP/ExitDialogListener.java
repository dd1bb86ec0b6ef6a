/*
 * Exit button listener that dismisses the dialog, moves the task to the back, finishes every
 * activity in the affinity, then ends the process with System.exit(0).
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final UPGreatDesign design;

	ExitDialogListener(UPGreatDesign design) {
		this.design = design;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		design.moveTaskToBack(true);
		android.support.v4.app.ActivityCompat.finishAffinity(design);
		System.exit(0);
	}
}
