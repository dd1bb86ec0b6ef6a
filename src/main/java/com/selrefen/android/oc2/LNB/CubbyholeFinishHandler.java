/*
 * Finishes the activity hosting the tab whenever any message arrives, whatever its what code or
 * payload.
 */
package com.selrefen.android.oc2.LNB;

import android.os.Handler;
import android.os.Message;

class CubbyholeFinishHandler extends Handler {

	final LnbCubbyholeTab3 tab;

	CubbyholeFinishHandler(LnbCubbyholeTab3 tab) {
		this.tab = tab;
	}

	public void handleMessage(Message msg) {
		tab.getActivity().finish();
	}

}
