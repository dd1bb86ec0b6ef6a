/*
 * Closes the dialog and opens activity.url with CommonUtility.openUrl; the url is read only when
 * the button is pressed.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

import com.selrefen.android.mobilepay.util.CommonUtility;

class OpenAppUrlRetryListener implements DialogInterface.OnClickListener {
	final AppLoginActivity activity;

	OpenAppUrlRetryListener(AppLoginActivity appLoginActivity) {
		activity = appLoginActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtility.openUrl(activity, activity.url);
	}
}
