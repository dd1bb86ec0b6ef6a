package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

/**
 * Cancel and confirm for type 1 codes "1021" and "1023". It only closes the dialog.
 */
class DismissAlertListener implements DialogInterface.OnClickListener {
	final SimpleLoginTask task;

	DismissAlertListener(SimpleLoginTask simplelogintask) {
		task = simplelogintask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
