/*
 * Exits the app from a dialog button: it dismisses the dialog, sends the task to the background,
 * finishes every activity in the festival screen's affinity, then ends the process with
 * System.exit(0).
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;

class ExitDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final UPGreatFestival festival;

	ExitDialogClickListener(UPGreatFestival upgreatfestival) {
		festival = upgreatfestival;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		festival.moveTaskToBack(true);
		android.support.v4.app.ActivityCompat.finishAffinity(festival);
		System.exit(0);
	}
}
