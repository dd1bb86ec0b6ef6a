/*
 * Closes the dialog and opens the mobile portal page through CommonUtility.openUrlWithFlags with
 * its flag set to true; it is the confirm action for type 1 code "1022".
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

import com.selrefen.android.mobilepay.util.CommonUtility;

class OpenOllehWebListener implements DialogInterface.OnClickListener {
	final SimpleLoginTask task;

	OpenOllehWebListener(SimpleLoginTask simplelogintask) {
		task = simplelogintask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtility.openUrlWithFlags(task.activity, "http://portal.example/m", true);
	}
}
