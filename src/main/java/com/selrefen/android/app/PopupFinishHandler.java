/*
 * Handler that finishes the Event_Popup activity on every message it receives, whatever the
 * message holds.
 */
package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

class PopupFinishHandler extends Handler {
	final Event_Popup popup;

	PopupFinishHandler(Event_Popup popup) {
		this.popup = popup;
	}

	@Override
	public void handleMessage(Message msg) {
		popup.finish();
	}

}
