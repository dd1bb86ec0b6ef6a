/*
 * Handler for the control's failure message: any non-null message closes the loading dialog if it
 * is still showing on a live activity, clears it, toggles the poll thread's running state and
 * shows the network error alert.
 */
package com.selrefen.android.oc2.DOWN;

import android.os.Handler;
import android.os.Message;

import com.selrefen.android.mobilepay.util.NetworkAlert;

class DownSubHandler extends Handler{
	
	final DownSubViewControl control;
	
	DownSubHandler(DownSubViewControl control) {
		super();
		this.control = control;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			
			
			if (!control.isFinishing() && control.loadingDialog != null && control.loadingDialog.isShowing()) {
				control.loadingDialog.dismiss();
			}
			
			control.loadingDialog = null;
			control.pollThread.toggleRunning();
			NetworkAlert.getInstance(control).showNetworkError();
			
		}
		
	}

}
