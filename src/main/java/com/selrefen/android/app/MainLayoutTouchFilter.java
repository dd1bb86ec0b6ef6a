/*
 * Passes touches to the layout's handleTouch only while the global application instance exists and
 * is flagged busy. In every other case it returns false, so the event continues to the view's
 * normal handling.
 */
package com.selrefen.android.app;

import android.view.MotionEvent;
import android.view.View;

class MainLayoutTouchFilter implements View.OnTouchListener {
    final MainLayout mainLayout;

    MainLayoutTouchFilter(MainLayout mainLayout) {
        this.mainLayout = mainLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 애플리케이션이 BUSY 로 설정되었을때, 터치를 중단함.
        if(GlobalClass.getInstance() != null){
            // Both checks are needed: a null instance skips the busy flag entirely.
            if(GlobalClass.getInstance().isBusy){
                return mainLayout.handleTouch(view, event);
            }
        }
        return false;
    }
}
