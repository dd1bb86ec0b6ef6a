/*
 * Passes every touch on its view to the layout's handleTouch and returns that method's result as
 * the consumed flag.
 */
package com.selrefen.android.app;

import android.view.MotionEvent;
import android.view.View;

class MainLayoutTouchListener implements View.OnTouchListener {
    final MainLayout mainLayout;

    MainLayoutTouchListener(MainLayout mainLayout) {
        this.mainLayout = mainLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return mainLayout.handleTouch(view, event);
    }
}
