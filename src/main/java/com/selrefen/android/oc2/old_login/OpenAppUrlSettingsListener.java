/*
 * Closes the dialog, then hands the activity's url field to CommonUtility.openUrl; the value used
 * is whatever it holds at click time.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

import com.selrefen.android.mobilepay.util.CommonUtility;

class OpenAppUrlSettingsListener implements DialogInterface.OnClickListener {
	final AppLoginActivity activity;

	OpenAppUrlSettingsListener(AppLoginActivity appLoginActivity) {
		activity = appLoginActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommonUtility.openUrl(activity, activity.url);
	}
}
