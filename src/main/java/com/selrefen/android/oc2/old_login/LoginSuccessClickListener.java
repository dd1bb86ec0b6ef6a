/*
 * On confirm, closes the dialog and posts a message carrying LOGIN_YN "1" and the task's
 * credential id to the given handler; LoginYnHandler and LoginYnRetryHandler read those same keys
 * and start the credential login. The log lines show only whether the id is set, masked as
 * asterisks.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrefen.android.mobilepay.util.AppLog;

class LoginSuccessClickListener implements DialogInterface.OnClickListener {
	final SimpleLoginTask task;
	final Handler handler;

	LoginSuccessClickListener(SimpleLoginTask simplelogintask, Handler handler) {
		task = simplelogintask;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Bundle bundle = new Bundle();
		bundle.putString("LOGIN_YN", "1");
		bundle.putString("CREDT_ID", task.credentialId);
		AppLog.logError("TEST", "================================================");
		AppLog.logError("TEST", "CREDT_ID: " + (task.credentialId != null ? "****" : "null"));
		AppLog.logError("TEST", "================================================");
		Message message = handler.obtainMessage();
		message.setData(bundle);
		handler.sendMessage(message);
	}
}
