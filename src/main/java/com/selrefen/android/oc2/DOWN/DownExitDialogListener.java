/*
 * Dialog button handler that closes the app: it dismisses the dialog, sends the task to the back,
 * finishes every activity in the affinity, then ends the process.
 */
package com.selrefen.android.oc2.DOWN;

import android.content.DialogInterface;

class DownExitDialogListener implements DialogInterface.OnClickListener {
	
	final DownSubViewControl control;
	
	DownExitDialogListener(DownSubViewControl control) {
		super();
		this.control = control;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		control.moveTaskToBack(true);
		android.support.v4.app.ActivityCompat.finishAffinity(control);
		System.exit(0);
		
	}

}
