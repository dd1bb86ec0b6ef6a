/*
 * SlidingDrawer callback that, when the drawer opens, sets the activity's drawerOpen flag and
 * switches the handle button's background to the down-arrow drawable, keeping the flag and the
 * icon in step.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.widget.Button;
import android.widget.SlidingDrawer;

import com.selrefen.android.app.R;

class InterparkBuyDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

    final InterparkBuyWebViewActivity activity;

    InterparkBuyDrawerOpenListener(InterparkBuyWebViewActivity interparkbuywebviewactivity) {
        activity = interparkbuywebviewactivity;
    }

    @Override
    public void onDrawerOpened() {
        activity.drawerOpen = true;
        ((Button) activity.findViewById(R.id.slideHandleButton)).setBackgroundResource(R.drawable.culture_downarrow_btn);
    }
}
