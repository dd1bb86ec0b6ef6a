/*
 * Closes the dialog and opens SimpleLoginBirthdayCheck for a result from the task's activity,
 * tagged with request code 1005.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;
import android.content.Intent;

class OpenBirthdayCheckListener implements DialogInterface.OnClickListener {
	final SimpleLoginTask task;

	OpenBirthdayCheckListener(SimpleLoginTask simplelogintask) {
		task = simplelogintask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(task.activity, SimpleLoginBirthdayCheck.class);
		task.activity.startActivityForResult(intent, 1005);
	}
}
