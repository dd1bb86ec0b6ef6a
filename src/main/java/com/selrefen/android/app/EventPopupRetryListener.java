package com.selrefen.android.app;

import android.content.DialogInterface;

class EventPopupRetryListener implements DialogInterface.OnClickListener {
	
	final Event_Popup popup;
	final String message;
	EventPopupRetryListener(Event_Popup popup, String message) {
		this.popup = popup;
		this.message = message;
	}
	/**
	 * Dismisses, then starts a new LoginAsyncTask that passes the popup's current consentAgreed value
	 * as its third argument.
	 */
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		if(popup.consentAgreed == true) {
			new LoginAsyncTask(popup, popup.handler, true).execute(new String[0]);
		}else {
			new LoginAsyncTask(popup, popup.handler, false).execute(new String[0]);
		}
		
		if(message != null && message.equals("\ub124\ud2b8\uc6cc\ud06c\uc5d0 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.")) {
		}
	}
}
