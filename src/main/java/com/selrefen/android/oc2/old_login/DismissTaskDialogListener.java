/*
 * Closes the dialog and does nothing else; the task reference it keeps is never read here.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

class DismissTaskDialogListener implements DialogInterface.OnClickListener {
	final SimpleLoginTask task;

	DismissTaskDialogListener(SimpleLoginTask simplelogintask) {
		task = simplelogintask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
