/*
 * Dialog button handler that finishes the expanded card screen without dismissing the dialog
 * itself, unlike FinishActivityListener.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final MainCardExpansion activity;

    FinishDialogListener(MainCardExpansion activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
