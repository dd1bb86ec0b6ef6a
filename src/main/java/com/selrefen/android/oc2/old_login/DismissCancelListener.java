/*
 * Closes the dialog and nothing more; the task handed to the constructor is kept but never used.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnClickListener {
	final SimpleLoginTask task;

	DismissCancelListener(SimpleLoginTask simplelogintask) {
		task = simplelogintask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
