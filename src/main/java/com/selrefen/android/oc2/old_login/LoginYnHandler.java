/*
 * When LOGIN_YN is "1", starts a CredentialLoginTask with the activity's current id and password
 * text plus the message's CREDT_ID; any other value does nothing.
 */
package com.selrefen.android.oc2.old_login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class LoginYnHandler extends Handler {
	final AppLoginActivity activity;

	LoginYnHandler(AppLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			Bundle bundle = msg.getData();
			String LOGIN_YN = bundle.getString("LOGIN_YN");
			String CREDT_ID = bundle.getString("CREDT_ID");
			// A bundle without LOGIN_YN would throw here; LoginSuccessClickListener always sets
			// it.
			if (LOGIN_YN.equals("1")) {
				activity.new CredentialLoginTask().execute(new String[] {
						activity.idEdit.getText().toString(),
						activity.pwdEdit.getText().toString(), CREDT_ID });
			}
		}
	}
}
