/*
 * Reports the tapped position in the category list to onCategorySelected; the view and row id are
 * ignored.
 */
package com.selrefen.android.app;

import android.view.View;
import android.widget.AdapterView;

class MapCatItemClickListener implements AdapterView.OnItemClickListener {
    final MapCatSelect mapCatSelect;

    MapCatItemClickListener(MapCatSelect mapCatSelect) {
        this.mapCatSelect = mapCatSelect;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        mapCatSelect.onCategorySelected(position);
    }
}
