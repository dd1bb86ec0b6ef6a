/*
 * Confirm button of the code-5 login notice. It dismisses the notice and then, unless the hosting
 * activity is MainActivity, passes the task's resultCode back with setResult and finishes that
 * activity.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

import com.selrefen.android.app.MainActivity;

class LoginFinishClickListener implements DialogInterface.OnClickListener{
	final LoginTask2 loginTask;
	
	LoginFinishClickListener(LoginTask2 loginTask) {
		this.loginTask = loginTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		// Exact class equality is used, so a subclass of MainActivity would still be finished.
		if (!loginTask.activity.getClass().equals(MainActivity.class)) {
			loginTask.activity.setResult(loginTask.resultCode);
			loginTask.activity.finish();
		}

	}
}
