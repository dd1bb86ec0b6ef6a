/*
 * Dismisses the dialog, opens the intent ChcompIntentHelper builds from the registration screen's
 * pendingUrl, and closes registration with RESULT_CANCELED. If building or starting the intent
 * throws, the exception is only printed and the registration screen stays open.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.selrefen.android.oc2.UP.Reserve.ChcompIntentHelper;

class RegisterReserveListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;
	
	RegisterReserveListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
		try {
			Intent intent = ChcompIntentHelper.createChcompIntent(activity, activity.pendingUrl);
			activity.startActivity(intent);
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
