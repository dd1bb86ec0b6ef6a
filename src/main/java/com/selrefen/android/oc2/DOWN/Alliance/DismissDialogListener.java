/*
 * Dialog button handler that only dismisses its dialog, whichever button index is passed.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final DownAllianceDetailView detailView;

    DismissDialogListener(DownAllianceDetailView paramDownAllianceDetailView) {
        detailView = paramDownAllianceDetailView;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
