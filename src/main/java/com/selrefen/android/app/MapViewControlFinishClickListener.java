/*
 * Dismisses the dialog and then finishes the map activity.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class MapViewControlFinishClickListener implements DialogInterface.OnClickListener {
    final MapViewControl mapViewControl;

    MapViewControlFinishClickListener(MapViewControl mapViewControl) {
    this.mapViewControl = mapViewControl;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        mapViewControl.finish();
    }
}
