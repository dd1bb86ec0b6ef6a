/*
 * Returns true for every touch, which marks the event consumed, so the view it is attached to gets
 * none of its normal touch handling.
 */
package com.selrefen.android.oc2.UP;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final UpGreatCulture culture;

    ConsumeTouchListener(UpGreatCulture culture) {
        this.culture = culture;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        return true;
    }

}
