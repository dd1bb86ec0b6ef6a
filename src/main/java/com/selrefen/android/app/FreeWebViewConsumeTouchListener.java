/*
 * Touch listener that returns true for every event, so the view it is attached to consumes all
 * touches and passes none on.
 */
package com.selrefen.android.app;

import android.view.MotionEvent;
import android.view.View;

class FreeWebViewConsumeTouchListener implements View.OnTouchListener {
    final FreeWebView.ActionAnimationListener touchOwner;

    FreeWebViewConsumeTouchListener(FreeWebView.ActionAnimationListener touchOwner) {
        this.touchOwner = touchOwner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
