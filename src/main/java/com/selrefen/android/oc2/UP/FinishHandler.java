/*
 * Finishes UPGreatFestival for any message, ignoring its contents; the handler runs on the Looper
 * of the thread that creates it.
 */
package com.selrefen.android.oc2.UP;

import android.os.Handler;
import android.os.Message;

class FinishHandler extends Handler {
	final UPGreatFestival festival;

	FinishHandler(UPGreatFestival upgreatfestival) {
		this.festival = upgreatfestival;
	}

	public void handleMessage(Message msg) {
		festival.finish();
	}
}
