/*
 * Cancel button handler that gives the GpsTracker a new MapViewControl, replacing any earlier one,
 * and then cancels the dialog.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class MapLocationCancelListener implements DialogInterface.OnClickListener {
    final GpsTracker owner;

    MapLocationCancelListener(GpsTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.mapViewControl = new MapViewControl();
        dialog.cancel();
    }
}
