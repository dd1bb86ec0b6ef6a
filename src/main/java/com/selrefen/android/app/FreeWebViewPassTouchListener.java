/*
 * Touch listener that returns false for every event, so touches are not consumed and go on to the
 * view's own handling.
 */
package com.selrefen.android.app;

import android.view.MotionEvent;
import android.view.View;

class FreeWebViewPassTouchListener implements View.OnTouchListener {
    final FreeWebView.ActionAnimationListener touchOwner;

    FreeWebViewPassTouchListener(FreeWebView.ActionAnimationListener touchOwner) {
        this.touchOwner = touchOwner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
