/*
 * Retry button listener that dismisses its dialog and runs a new LoginAsyncTask with the
 * UPBroadway's activity and handler, passing false as the third argument.
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;

import com.selrefen.android.app.LoginAsyncTask;

class BroadwayRetryListener implements DialogInterface.OnClickListener {
	final UPBroadway broadway;
	final String message;

	BroadwayRetryListener(UPBroadway broadway, String message) {
		this.broadway = broadway;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// A new task is built on each click because an AsyncTask instance can execute only once.
		new LoginAsyncTask(broadway.getActivity(), broadway.handler, false).execute();
		if (null != this.message) {
			if (this.message.equals("네트워크에 연결할 수 없습니다.")) {
			}
		}

	}
}
