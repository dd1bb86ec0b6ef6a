/*
 * Touch listener that returns true for every event, so the view it is set on consumes every touch
 * and the touch goes no further.
 */
package com.selrefen.android.oc2.UP;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener2 implements View.OnTouchListener {
	final UPGreatDesign.SlideAnimationListener slideListener;

	ConsumeTouchListener2(UPGreatDesign.SlideAnimationListener slideListener) {
		this.slideListener = slideListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
