/*
 * Returns false for every touch, so the event is not consumed and the view handles it as usual,
 * the opposite of ConsumeTouchListener.
 */
package com.selrefen.android.oc2.UP;

import android.view.MotionEvent;
import android.view.View;

// 터치이벤트 처리 리스너들
class PassThroughTouchListener implements View.OnTouchListener {
    final UpGreatCulture culture;

    PassThroughTouchListener(UpGreatCulture culture) {
        this.culture = culture;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        return false;
    }

}
