package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;

import com.selrefen.android.app.LoginAsyncTask;

class Tab2RetryListener implements DialogInterface.OnClickListener {
	final LnbCubbyholeTab2 tab;
	final String message;
	
	Tab2RetryListener(LnbCubbyholeTab2 tab, String message) {
		this.tab = tab;
		this.message = message;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		// Each retry needs a new LoginAsyncTask because an AsyncTask runs only once; tab.agreed is
		// passed as its flag.
		if(tab.agreed == true) {
			new LoginAsyncTask(tab.getActivity() ,tab.handler, true).execute(new String[0]);
		}
		else
		{
			new LoginAsyncTask(tab.getActivity() ,tab.handler, false).execute(new String[0]);
		}
		
		if(message != null && message.equals("네트워크에 연결할 수 없습니다.")) {
		}
	}
}
