/*
 * Dismisses the retry dialog and starts a new login task for the tab, which reports back through
 * the tab's uiHandler.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;

import com.selrefen.android.app.LoginAsyncTask;

class CubbyholeRetryListener implements DialogInterface.OnClickListener {

	final LnbCubbyholeTab3 tab;
	final String message;

	CubbyholeRetryListener(LnbCubbyholeTab3 tab, String message) {
		this.tab = tab;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The two branches differ only in the boolean argument, which equals the tab's agreed flag
		// at the moment of the click.
		if (tab.agreed)
			new LoginAsyncTask(tab.getActivity(), tab.uiHandler, true).execute(new String[0]);
		else
			new LoginAsyncTask(tab.getActivity(), tab.uiHandler, false).execute(new String[0]);
		if (message != null) {
			if (message.equals("네트워크에 연결할 수 없습니다.")) {
			}
		}
	}

}
