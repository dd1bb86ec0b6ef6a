/*
 * Finishes LnbCubbyholeTab2's activity on any message it receives, whatever its what value or
 * arguments.
 */
package com.selrefen.android.oc2.LNB;

import android.os.Handler;
import android.os.Message;

class Tab2FinishHandler extends Handler {
	final LnbCubbyholeTab2 tab;
	
	Tab2FinishHandler(LnbCubbyholeTab2 tab) {
		this.tab = tab;
	}
	
	@Override
	public void handleMessage(Message msg) {
		tab.getActivity().finish();
	}
}
