/*
 * Handler that treats any non-null message as a network failure: it hides the progress dialog if
 * still shown, toggles the refresh thread and shows the network error alert.
 */
package com.selrefen.android.oc2.VIP;

import android.os.Handler;
import android.os.Message;

import com.selrefen.android.mobilepay.util.NetworkAlert;

class VipChoiceMessageHandler extends Handler {

	// CONSTRUCTOR
	final VipChoiceView view;

	VipChoiceMessageHandler(VipChoiceView viewRef) {
		view = viewRef;
	}
	// --------------------------------------------------------------------------
	@Override
	public void handleMessage(Message msg) {
		// The message's content is never read; only its presence counts.
		if (msg != null) {
			// Show Error
			if (!view.isFinishing() && view.progressDialog != null
					&& view.progressDialog.isShowing())
				view.progressDialog.dismiss();
			view.refreshThread.toggleRunning();
			NetworkAlert.getInstance(view).showNetworkError();
		}
	}
	// --------------------------------------------------------------------------

}
