/*
 * Opens MyResiduumPointView from the card view screen with a plain startActivity, expecting no
 * result, and plays the slide-in transition also used by DelayedStartRunnable.
 */
package com.selrefen.android.app;

import android.content.Intent;
import android.view.View;

import com.selrefen.android.oc2.MY.MyResiduumPointView;

class ResiduumClickListener implements View.OnClickListener{
    final MainCardViewControl activity;

    ResiduumClickListener(MainCardViewControl activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MyResiduumPointView.class);
        activity.startActivity(intent);
        // The transition override comes right after startActivity so it applies to this launch.
        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
    }


}
