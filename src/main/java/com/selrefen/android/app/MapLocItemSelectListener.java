/*
 * Reports the tapped position in the city list to onCitySelected; the view and row id are ignored.
 */
package com.selrefen.android.app;

import android.view.View;
import android.widget.AdapterView;

class MapLocItemSelectListener implements AdapterView.OnItemClickListener {
    final MapLocSelect mapLocSelect;

    MapLocItemSelectListener(MapLocSelect mapLocSelect) {
        this.mapLocSelect = mapLocSelect;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        mapLocSelect.onCitySelected(position);
    }
}
