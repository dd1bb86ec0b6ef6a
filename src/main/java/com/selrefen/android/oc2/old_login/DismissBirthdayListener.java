/*
 * Closes the dialog and does nothing else; the stored task reference is never read in onClick.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

class DismissBirthdayListener implements DialogInterface.OnClickListener {
	final SimpleLoginTask task;

	DismissBirthdayListener(SimpleLoginTask simplelogintask) {
		task = simplelogintask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
