/*
 * Receives the outcome of an image fetch and applies the cached file as the icon of the map marker
 * waiting for it. The marker is looked up in imageMarkers by the tag carried in the result id, and
 * once handled it is removed from that map and the map view is redrawn.
 */
package com.selrefen.android.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.mobilepay.util.AppLog;

import beldatro.android.map.overlay.MarkerOverlay;

class MapViewControlDrawableCallback implements ResultCallback<Boolean> {
    final MapViewControl mapViewControl;

    MapViewControlDrawableCallback(MapViewControl mapViewControl) {
        this.mapViewControl = mapViewControl;
    }

    @Override
    public void onResult(String id, Boolean result) {
        // id has the form "<filename>:<markerTag>"
        String filename = id.split(":")[0];
        // For an id of "pin.png:7" this gives filename "pin.png" and tag "7"; an id without a
        // colon throws here.
        String markerTagStr = id.split(":")[1];

        AppLog.logError("getDrawableCallback", "getDrawableCallback: " + filename + " result : " + result);
        // Unboxing means a null result throws; false results leave the marker and its map entry in
        // place.
        if(result){
            MarkerOverlay marker = mapViewControl.imageMarkers.get(markerTagStr);
            if(marker != null){
                Bitmap bm = BitmapFactory.decodeFile(mapViewControl.app.getCacheFile(filename));
                if (bm != null) {
                    bm.setDensity(mapViewControl.app.getResources().getDisplayMetrics().densityDpi);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(mapViewControl.app.getResources(), bm);
                    marker.setIcon(bitmapDrawable);
                }
                // The entry is removed whether or not decoding succeeded, so later results for the
                // same tag find nothing to update.
                mapViewControl.imageMarkers.remove(markerTagStr);
                mapViewControl.mapView.invalidate();
                AppLog.logError("getDrawableCallback", "getDrawableCallback: " + filename);
            }
        }
    }
}
