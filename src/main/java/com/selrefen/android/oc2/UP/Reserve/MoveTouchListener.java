/*
 * Touch listener that consumes each ACTION_MOVE event by returning true, so the attached view
 * never handles drag or scroll motion, while taps and other actions pass through.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener {
    final com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity.ClubWebViewClient webClient;
    MoveTouchListener(com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity.ClubWebViewClient webClient) {
        this.webClient = webClient;
    }
    public boolean onTouch(View view, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
