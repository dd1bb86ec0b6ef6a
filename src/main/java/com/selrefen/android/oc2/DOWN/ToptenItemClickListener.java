/*
 * Opens DownAllianceDetailView for a tapped Topten row. The store code and name go as STORE_CODE
 * and STORE_TITLE, with MAP_FLAG "TRUE" and MENU_TYPE "dad", and the new screen slides in from the
 * right.
 */
package com.selrefen.android.oc2.DOWN;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.oc2.DOWN.Alliance.AllianceItem;
import com.selrefen.android.oc2.DOWN.Alliance.DownAllianceDetailView;
import com.selrefen.android.app.R;

class ToptenItemClickListener implements AdapterView.OnItemClickListener {

    final Topten owner;

    ToptenItemClickListener(Topten owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // position 0 is the list header
        AllianceItem t_data = (AllianceItem) owner.adapter.getItem(i - 1);

        // Nothing opens when the adapter returns no item for the adjusted position.
        if (t_data != null) {
            Intent intent = new Intent(owner, DownAllianceDetailView.class);
            intent.putExtra("STORE_CODE", t_data.getCode());
            intent.putExtra("STORE_TITLE", t_data.getName());
            intent.putExtra("MAP_FLAG", "TRUE");
            intent.putExtra("MENU_TYPE", "dad");

            owner.startActivity(intent);
            owner.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
        }
    }
}
