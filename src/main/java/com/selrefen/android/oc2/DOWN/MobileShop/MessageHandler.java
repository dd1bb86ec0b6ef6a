/*
 * Handles the timeout message from PollingThread: it dismisses the progress dialog if the activity
 * is still alive, stops the thread's loop and shows the shared network error alert. Any non-null
 * message is treated this way.
 */
package com.selrefen.android.oc2.DOWN.MobileShop;

import android.os.Handler;
import android.os.Message;

import com.selrefen.android.mobilepay.util.NetworkAlert;

class MessageHandler extends Handler {
	final DownMobileShoppingView owner;

	MessageHandler(DownMobileShoppingView main) {
		this.owner = main;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			if (!this.owner.isFinishing() && this.owner.progressDialog != null && this.owner.progressDialog.isShowing())
				this.owner.progressDialog.dismiss();
			this.owner.progressDialog = null;
			this.owner.pollingThread.toggleRunning();

			// Network ERROR
			NetworkAlert.getInstance(this.owner).showNetworkError();
		}
	}
}
