/*
 * Back-button click handler that finishes the Topten activity with the same slide-out animation
 * its onBackPressed uses.
 */
package com.selrefen.android.oc2.DOWN;

import android.view.View;

import com.selrefen.android.app.R;

class ToptenBackClickListener implements View.OnClickListener {

    final Topten owner;

    ToptenBackClickListener(Topten owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
        owner.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
    }
}
