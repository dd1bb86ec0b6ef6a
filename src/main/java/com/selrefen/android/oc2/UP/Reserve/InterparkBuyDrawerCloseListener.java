/*
 * SlidingDrawer callback that, when the drawer closes, clears the activity's drawerOpen flag and
 * sets the handle button's background to the up-arrow drawable, so the flag and the icon change
 * together.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.widget.Button;
import android.widget.SlidingDrawer;

import com.selrefen.android.app.R;

class InterparkBuyDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

    final InterparkBuyWebViewActivity activity;

    InterparkBuyDrawerCloseListener(InterparkBuyWebViewActivity interparkbuywebviewactivity) {
        activity = interparkbuywebviewactivity;
    }

    @Override
    public void onDrawerClosed() {
        activity.drawerOpen = false;
        ((Button) activity.findViewById(R.id.slideHandleButton)).setBackgroundResource(R.drawable.culture_uparrow_btn);
    }
}
