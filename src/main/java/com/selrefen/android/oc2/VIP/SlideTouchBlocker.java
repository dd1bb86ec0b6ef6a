/*
 * Swallows every touch by returning true from onTouch, so the view it is set on (the web view,
 * once the option list has slid open) stops reacting.
 */
package com.selrefen.android.oc2.VIP;

import android.view.MotionEvent;
import android.view.View;

class SlideTouchBlocker implements View.OnTouchListener {

    final VipFreeView.FreeSlideListener slideListener;

    SlideTouchBlocker(VipFreeView.FreeSlideListener listener) {
        this.slideListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
