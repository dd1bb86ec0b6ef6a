/*
 * ViewPager whose swipe paging can be turned off and whose page scrolls always last 500 ms. When
 * paging is disabled, both touch handlers return false, so swipes neither move pages nor are taken
 * from child views. The constructor replaces the pager's private scroller, by reflection, with a
 * fixed-speed one.
 */
package com.selrefen.android.oc2.DOWN;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class mViewPager extends ViewPager {

    private boolean pagingEnabled;

    public mViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initScroller();
        pagingEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
    
    private void initScroller() {
        try {
            // The field is looked up by name on ViewPager; if it is missing or cannot be set, the
            // exception is printed and the default scroller stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedSpeedScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class FixedSpeedScroller extends Scroller {

        public FixedSpeedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is replaced with 500 ms, so every scroll started through this
            // scroller takes the same time, whatever the distance.
            super.startScroll(startX, startY, dx, dy, 500);
        }
    }
}
