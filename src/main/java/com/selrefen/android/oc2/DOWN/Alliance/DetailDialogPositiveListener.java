/*
 * Handles the positive button of a detail-screen dialog: it closes the dialog and records through
 * the detail screen's app field that coarse location is permitted.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

import android.content.DialogInterface;

class DetailDialogPositiveListener implements DialogInterface.OnClickListener {

    final DownAllianceDetailView detailView;

    DetailDialogPositiveListener(final DownAllianceDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        detailView.app.setCoarseLocationPermitted(true);
    }
}
