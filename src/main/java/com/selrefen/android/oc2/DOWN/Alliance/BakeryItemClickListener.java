/*
 * Opens the detail screen for a tapped bakery row. The list position is shifted past the header
 * and the item is looked up; its store code and title go into an Intent for DownAllianceDetailView
 * with a fixed category label and map and menu flags. After starting the activity it applies a
 * slide transition and sends a statistics path ending in the title.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;

class BakeryItemClickListener implements AdapterView.OnItemClickListener {
    final BakeryListFragment fragment;

    BakeryItemClickListener(BakeryListFragment paramBakeryListFragment) {
        fragment = paramBakeryListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        AppLog.logError("베이커리아이콘 클릭", String.valueOf(paramInt));
        // Position 0 is the header, so row position 3 maps to adapter index 2; a header tap asks
        // for index -1, gets null and does nothing.
        AllianceItem item = (AllianceItem) fragment.adapter.getItem(paramInt - 1);

        if (item != null) {
            Intent localIntent = new Intent(fragment.getActivity(), DownAllianceDetailView.class);

            localIntent.putExtra("STORE_CODE", item.getStoreCode());
            localIntent.putExtra("STORE_TITLE", item.getTitle());
            localIntent.putExtra("STORE_CATEGORY", "베이커리");
            localIntent.putExtra("MAP_FLAG", "TRUE");
            localIntent.putExtra("MENU_TYPE", "dad");

            fragment.startActivity(localIntent);
            // Called right after startActivity so the transition applies to that launch.
            fragment.getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
            AppLog.logError("TEST", item.toString());

            TaskLauncher.getInstance().sendStatistics("DOWN/제휴서비스 할인/" + item.getTitle());
        }
    }
}
