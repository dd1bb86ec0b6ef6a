/*
 * Dialog button handler for the activity passed in that just dismisses the dialog, whatever button
 * was pressed, without changing the page or the activity.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.content.DialogInterface;

class InterparkDismissListener implements DialogInterface.OnClickListener {
    final com.selrefen.android.oc2.UP.Reserve.InterparkBuyWebViewActivity activity;
    InterparkDismissListener(com.selrefen.android.oc2.UP.Reserve.InterparkBuyWebViewActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
