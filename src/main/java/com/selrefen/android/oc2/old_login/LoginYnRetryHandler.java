/*
 * Reacts to a LOGIN_YN of "1" by running a CredentialLoginTask on the id and password fields as
 * they read now, plus CREDT_ID.
 */
package com.selrefen.android.oc2.old_login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class LoginYnRetryHandler extends Handler {
	final AppLoginActivity activity;

	LoginYnRetryHandler(AppLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			Bundle bundle = msg.getData();
			
			String LOGIN_YN = bundle.getString("LOGIN_YN");
			String CREDT_ID = bundle.getString("CREDT_ID");
			
			// A bundle lacking LOGIN_YN would throw here; LoginSuccessClickListener always puts
			// it.
			if (LOGIN_YN.equals("1")) {
				activity.new CredentialLoginTask()
						.execute(new String[] { activity.idEdit.getText().toString(), activity.pwdEdit
								.getText().toString(), CREDT_ID });
			}

		}
	}
}
