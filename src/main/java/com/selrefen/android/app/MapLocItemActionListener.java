/*
 * Reports the tapped position in the district list to onDistrictSelected; the view and row id are
 * ignored.
 */
package com.selrefen.android.app;

import android.view.View;
import android.widget.AdapterView;

class MapLocItemActionListener implements AdapterView.OnItemClickListener {
    final MapLocSelect mapLocSelect;

    MapLocItemActionListener(MapLocSelect mapLocSelect) {
        this.mapLocSelect = mapLocSelect;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        mapLocSelect.onDistrictSelected(position);
    }
}
