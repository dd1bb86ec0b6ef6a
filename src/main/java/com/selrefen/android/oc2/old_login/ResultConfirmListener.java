package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

/**
 * Confirm for type 1 codes "1021" and "1023". It closes the dialog.
 */
class ResultConfirmListener implements DialogInterface.OnClickListener {
	final SimpleLoginTask task;

	ResultConfirmListener(SimpleLoginTask simplelogintask) {
		task = simplelogintask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
