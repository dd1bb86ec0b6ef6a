/*
 * Drops the given url from the map activity's pendingImages once a fetch reports back, whether or
 * not it completed.
 */
package com.selrefen.android.app;

import com.selrefen.android.oc2.task.ResultCallback;

class MapViewControlRemoveCallback implements ResultCallback<Boolean> {
    final MapViewControl mapViewControl;

    MapViewControlRemoveCallback(MapViewControl mapViewControl) {
        this.mapViewControl = mapViewControl;
    }

    @Override
    public void onResult(String url, Boolean isCompleted) {
        mapViewControl.pendingImages.remove(url);
    }
}
