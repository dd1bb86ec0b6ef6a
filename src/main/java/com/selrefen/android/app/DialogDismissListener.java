/*
 * Dismisses the clicked dialog and does nothing else; the stored activity is not used.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final OuterWebviewActivity activity;

    DialogDismissListener(OuterWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
