/*
 * Passes the tapped list position to the map activity's onListItemClick; the view and row id are
 * ignored.
 */
package com.selrefen.android.app;

import android.view.View;
import android.widget.AdapterView;

class MapViewControlItemClickListener implements AdapterView.OnItemClickListener {
    final MapViewControl mapViewControl;

    MapViewControlItemClickListener(MapViewControl mapViewControl) {
        this.mapViewControl = mapViewControl;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int parentPosition, long itemId) {
        mapViewControl.onListItemClick(parentPosition);
    }
}
