/*
 * Acts on the CHECK_BOX string in each message: the exact network-failure text clears the
 * simple-login and keep-login flags and redraws the checkboxes, "FINISH" closes the activity with
 * RESULT_OK, and any other value is ignored.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class NetworkStatusHandler extends Handler {
	final AppLoginActivity activity;

	NetworkStatusHandler(AppLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			Bundle bundle = msg.getData();
			String checkBox = bundle.getString("CHECK_BOX");
			// The match is on exact text: LoginTask2's network failure message.
			if (TextUtils.equals(checkBox, "네트워크에 접속할 수 없습니다.\n네트워크 연결상태를 확인해 주세요.")) {
				activity.simpleLogin = false;
				activity.keepLogin = false;
				activity.updateCheckboxes();
			} else if (TextUtils.equals(checkBox, "FINISH")) {
				// The result is set before finish() so the caller receives RESULT_OK.
				activity.setResult(Activity.RESULT_OK);
				activity.hideKeyboard();
				activity.finish();
			}
		}
	}
}
