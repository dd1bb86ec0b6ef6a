/*
 * Closes the dialog and opens the ID-integration web page through CommonUtility.openUrl; it is the
 * confirm action for result code "11", shown when an older ID cannot log in.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

import com.selrefen.android.mobilepay.util.CommonUtility;

class OpenMembershipIntegrationListener implements DialogInterface.OnClickListener {
	final SimpleLoginTask task;

	OpenMembershipIntegrationListener(SimpleLoginTask simplelogintask) {
		task = simplelogintask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtility
				.openUrl(task.activity,
						"https://app.membership.example/membership/webview/etc/acmeIdIntegration");
	}
}
