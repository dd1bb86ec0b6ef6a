/*
 * Dismisses the dialog and finishes the web view activity with a custom exit animation.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class OuterWebviewCloseListener implements DialogInterface.OnClickListener {
    final OuterWebviewActivity activity;

    OuterWebviewCloseListener(OuterWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
        // Called after finish so it applies to this exit: the activity returning to view uses
        // no_change and the leaving one uses slide_down_info.
        activity.overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
    }
}
