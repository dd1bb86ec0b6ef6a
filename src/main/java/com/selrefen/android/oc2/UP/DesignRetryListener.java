/*
 * Retry button listener that dismisses its dialog and runs a new LoginAsyncTask with UPGreatDesign
 * and its handler, passing false as the third argument.
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;

import com.selrefen.android.app.LoginAsyncTask;

class DesignRetryListener implements DialogInterface.OnClickListener {
	final UPGreatDesign design;
	final String message;

	DesignRetryListener(UPGreatDesign design, String message) {
		this.design = design;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// A fresh task is built on each click because an AsyncTask instance executes only once.
		new LoginAsyncTask(design, design.handler, false).execute();
		if (null != this.message) {
			if (this.message.equals("네트워크에 연결할 수 없습니다.")) {

			}
		}
	}
}
