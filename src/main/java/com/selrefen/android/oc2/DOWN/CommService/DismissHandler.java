/*
 * Runs when PollingThread reports 30 polls without a menu response. It closes the loading dialog,
 * stops the polling loop by flipping its running flag and shows a network error.
 */
package com.selrefen.android.oc2.DOWN.CommService;

import android.os.Handler;
import android.os.Message;

import com.selrefen.android.mobilepay.util.NetworkAlert;

class DismissHandler extends Handler {

	private final DownCommunicationServiceView activity;
	
	DismissHandler(DownCommunicationServiceView act) {
		super();
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			if (!activity.isFinishing() && activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.progressDialog = null;
			activity.pollingThread.toggle();
			NetworkAlert.getInstance(activity).showNetworkError();
		}

	}

};
