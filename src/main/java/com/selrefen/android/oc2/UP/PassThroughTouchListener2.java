/*
 * Touch listener that returns false for every event, so the web view's own touch handling still
 * runs.
 */
package com.selrefen.android.oc2.UP;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener2 implements View.OnTouchListener {
	final DesignToggleListener toggle;

	PassThroughTouchListener2(DesignToggleListener toggle) {
		this.toggle = toggle;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
