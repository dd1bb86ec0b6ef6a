/*
 * Dialog button handler for the club web view activity that only dismisses its own dialog, leaving
 * the activity and its page untouched.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity activity;
    CloseDialogListener(com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
