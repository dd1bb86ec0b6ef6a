/*
 * Dialog button listener that closes the dialog and starts a fresh login for MyVipChoiceView. The
 * new LoginAsyncTask is given the view, the view's handler, and the view's agreed flag.
 */
package com.selrefen.android.oc2.MY;

import android.content.DialogInterface;

import com.selrefen.android.app.LoginAsyncTask;

/* retry */
class VipRetryListener implements DialogInterface.OnClickListener {

	final MyVipChoiceView view;
	final String message;

	VipRetryListener(MyVipChoiceView myVipChoiceView, String message) {
		this.view = myVipChoiceView;
		this.message = message;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();

		// Retry Login
		if (view.agreed) {
			// The two branches differ only in the third argument, which mirrors view.agreed. Each
			// click starts a new task, because an AsyncTask can run only once.
			new LoginAsyncTask(view, view.handler, true).execute(new String[0]);
		} else {
			new LoginAsyncTask(view, view.handler, false).execute(new String[0]);
		}

		if (message != null && message.equals("\ub124\ud2b8\uc6cc\ud06c\uc5d0 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.")) {
		}
	}
}
