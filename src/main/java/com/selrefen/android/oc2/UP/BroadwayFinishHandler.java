/*
 * Handler that finishes the UPBroadway's activity on any incoming message, whatever its contents.
 */
package com.selrefen.android.oc2.UP;

import android.os.Handler;
import android.os.Message;

class BroadwayFinishHandler extends Handler {
	final UPBroadway broadway;

	BroadwayFinishHandler(UPBroadway broadway) {
		this.broadway = broadway;
	}

	@Override
	public void handleMessage(Message msg) {
		broadway.getActivity().finish();
	}
}
