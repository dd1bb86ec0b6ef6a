/*
 * Opens the store detail screen for a tapped HotFriday row. It looks up the DownInfo in the
 * owner's adapter and passes its code and title, along with MAP_FLAG "TRUE" and MENU_TYPE "dad",
 * as extras. It then starts DownAllianceDetailView with a slide-in-from-right transition.
 */
package com.selrefen.android.oc2.DOWN;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.oc2.DOWN.Alliance.DownAllianceDetailView;
import com.selrefen.android.app.R;

class HotFridayItemClickListener implements AdapterView.OnItemClickListener {

    final HotFriday owner;

    HotFridayItemClickListener(HotFriday owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        DownInfo item = (DownInfo) owner.adapter.getItem(i);

        if (item != null) {
            Intent intent = new Intent(owner, DownAllianceDetailView.class);
            intent.putExtra("STORE_CODE", item.getCode());
            intent.putExtra("STORE_TITLE", item.getTitle());
            intent.putExtra("MAP_FLAG", "TRUE");
            intent.putExtra("MENU_TYPE", "dad");

            owner.startActivity(intent);
            owner.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
        }
    }
}
