/*
 * Opens the web view screen on the password-finding page through the TARGET_URL extra; it is the
 * confirm action for result codes "26" and "27".
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;
import android.content.Intent;

import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;

class OpenFindPasswordListener implements DialogInterface.OnClickListener {
	final SimpleLoginTask task;

	OpenFindPasswordListener(SimpleLoginTask simplelogintask) {
		task = simplelogintask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(task.activity, OuterWebviewActivity.class);
		intent.putExtra("TARGET_URL", "https://login.portal.example/wamui/CusFindPasswordMobile.do");
		task.activity.startActivity(intent);
		// Called after startActivity so the slide-up animation applies to that transition.
		task.activity.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
	}
}
