/*
 * Handler that finishes the UPGreatDesign activity on any incoming message, whatever its payload.
 */
package com.selrefen.android.oc2.UP;

import android.os.Handler;
import android.os.Message;

class DesignFinishHandler extends Handler {
	final UPGreatDesign design;

	DesignFinishHandler(UPGreatDesign design) {
		this.design = design;
	}

	@Override
	public void handleMessage(Message msg) {
		design.finish();
	}
}
