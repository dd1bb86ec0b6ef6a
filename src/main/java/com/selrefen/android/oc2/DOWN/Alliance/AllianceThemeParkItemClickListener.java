/*
 * Opens the store detail screen for a tapped row of the theme park list with the theme park
 * category label, then logs the tap and reports the store title to statistics.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;

class AllianceThemeParkItemClickListener implements AdapterView.OnItemClickListener {

    final AllianceThemeParkFragment fragment;

    AllianceThemeParkItemClickListener(final AllianceThemeParkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        /** tableview header를 사용하므로 position index에서 -1을 해줌*/
        AppLog.logError("테마파크 아이콘 클릭", String.valueOf(position));

        // Subtracting one skips the header row, so position 2 reads adapter index 1. When the
        // adapter returns null, nothing is launched or reported.
        AllianceItem item = (AllianceItem) fragment.adapter.getItem(position - 1);
        if (item != null) {
            Intent intent = new Intent(fragment.getActivity(), DownAllianceDetailView.class);
            intent.putExtra("STORE_CODE", item.getStoreCode());
            intent.putExtra("STORE_TITLE", item.getStoreTitle());
            intent.putExtra("STORE_CATEGORY", "테마파크");
            intent.putExtra("MAP_FLAG", "TRUE");
            // Apart from the category, the extras match those of the other category listeners, so
            // the detail screen gets the same flags from every list.
            intent.putExtra("MENU_TYPE", "dad");
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
            AppLog.logError("TEST", item.toString());
    
            TaskLauncher.getInstance().sendStatistics("DOWN/제휴서비스 할인/" + item.getStoreTitle());
        }
    }
}
