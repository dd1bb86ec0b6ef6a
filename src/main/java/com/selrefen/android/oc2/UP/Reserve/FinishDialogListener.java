/*
 * Dialog button handler that closes the dialog and then finishes the activity it was built with,
 * so the dialog is not left attached to a finishing window.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity activity;
    FinishDialogListener(com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
