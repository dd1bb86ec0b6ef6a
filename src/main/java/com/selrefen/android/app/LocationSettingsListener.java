/*
 * Dialog button handler that opens the system location-source settings screen through the
 * GpsTracker's context, then sets openedSettings to true to record that the screen was launched.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsListener implements DialogInterface.OnClickListener {
    final GpsTracker owner;

    LocationSettingsListener(GpsTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        this.owner.context.startActivity(intent);
        this.owner.openedSettings = true;
    }
}
