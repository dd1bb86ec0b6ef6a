/*
 * Touch listener that the free toggle listener puts on the web view; returning false lets every
 * touch pass on to the web view's own handling.
 */
package com.selrefen.android.oc2.VIP;

import android.view.MotionEvent;
import android.view.View;

class VipFreeTouchListener implements View.OnTouchListener {

	// CONSTRUCTOR
	final VipFreeToggleListener toggleListener;

	VipFreeTouchListener(VipFreeToggleListener toggleListenerRef) {
		toggleListener = toggleListenerRef;
	}
	// -------------------------------------------------------------------------------
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	// -------------------------------------------------------------------------------

}
