/*
 * Finishes LnbCubbyholeTab1's activity on any message it receives, whatever its what value or
 * arguments.
 */
package com.selrefen.android.oc2.LNB;

import android.os.Handler;
import android.os.Message;

class Tab1FinishHandler extends Handler {
	final LnbCubbyholeTab1 tab;
	
	Tab1FinishHandler(LnbCubbyholeTab1 tab) {
		this.tab = tab;
	}
	
	@Override
	public void handleMessage(Message msg) {
		tab.getActivity().finish();
	}
}
