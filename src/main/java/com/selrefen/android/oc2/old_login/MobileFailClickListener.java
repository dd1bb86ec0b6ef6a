/*
 * Confirm button of the code-1101 login failure dialog. It opens a fixed login-portal page in
 * OuterWebviewActivity through the TARGET_URL extra, with the same slide-up transition as the
 * find-password button, and leaves the dialog open.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;
import android.content.Intent;

import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;

class	MobileFailClickListener	implements DialogInterface.OnClickListener{
	
	final LoginTask2 loginTask;
	
	MobileFailClickListener(LoginTask2 loginTask) {
		this.loginTask = loginTask;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {

		Intent intent = new Intent(loginTask.activity,
				OuterWebviewActivity.class);
		intent.putExtra("TARGET_URL",
				"https://login.portal.example/wamui/AthMobileFail.do");
		loginTask.activity.startActivity(intent);
		loginTask.activity.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
	}

}
