package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;

import com.selrefen.android.app.LoginAsyncTask;

/**
 * Retry button that dismisses the dialog and runs a new LoginAsyncTask reporting to the festival
 * handler.
 */
class NetworkRetryClickListener implements android.content.DialogInterface.OnClickListener {
	final UPGreatFestival festival;
	final String message;
	
	NetworkRetryClickListener(UPGreatFestival festival, String message) {
		this.festival = festival;
		this.message = message;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// An AsyncTask can execute only once, so each retry needs a new instance.
		new LoginAsyncTask(festival, festival.handler, false).execute(new String[0]);
		if (message!=null && message.equals("네트워크에 연결할 수 없습니다.")) {
		}
	}
}
