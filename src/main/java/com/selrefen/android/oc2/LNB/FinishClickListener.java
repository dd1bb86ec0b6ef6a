/*
 * Closes the notice screen when the attached view is clicked, and swaps the default close
 * animation for a slide.
 */
package com.selrefen.android.oc2.LNB;

import android.view.View;

import com.selrefen.android.app.R;

class FinishClickListener implements View.OnClickListener {
    final LnbNotice notice;

    FinishClickListener(LnbNotice lnbNotice) {
        notice = lnbNotice;
    }

    public void onClick(View view) {
        notice.finish();
        // Takes effect only when called right after finish, where it replaces the system's default
        // exit transition.
        notice.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
    }

}
