/*
 * Dismisses the dialog and then finishes the web view activity.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class OuterWebviewDismissFinishListener implements DialogInterface.OnClickListener {
    final OuterWebviewActivity activity;

    OuterWebviewDismissFinishListener(OuterWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
