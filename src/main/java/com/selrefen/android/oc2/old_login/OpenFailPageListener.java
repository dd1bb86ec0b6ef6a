/*
 * Opens the web view screen on the mobile login-failure page, passing its address as the
 * TARGET_URL extra; it is the confirm action after five or more failed attempts.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;
import android.content.Intent;

import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;

class OpenFailPageListener implements DialogInterface.OnClickListener {
	final SimpleLoginTask task;

	OpenFailPageListener(SimpleLoginTask simplelogintask) {
		task = simplelogintask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(task.activity, OuterWebviewActivity.class);
		intent.putExtra("TARGET_URL", "https://login.portal.example/wamui/AthMobileFail.do");
		task.activity.startActivity(intent);
		// Must follow startActivity so the slide-up animation applies to that transition.
		task.activity.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
	}
}
