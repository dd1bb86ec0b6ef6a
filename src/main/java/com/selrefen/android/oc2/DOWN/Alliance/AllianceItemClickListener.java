/*
 * Handles taps on the alliance list. It fetches the tapped item from the owning fragment's adapter
 * and opens DownAllianceDetailView with the store code and title, a fixed category, a map flag and
 * a menu type. It then slides the new screen in and sends a statistics event named after the item
 * title.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;

//listItemClickListener
class AllianceItemClickListener implements AdapterView.OnItemClickListener {
    final AllianceListFragment fragment;

    AllianceItemClickListener(AllianceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLog.logError("글로벌 아이콘 클릭", String.valueOf(position));

        // 헤더 뷰가 있으므로 position - 1
        AllianceItem selectedItem = (AllianceItem) fragment.adapter.getItem(position - 1);

        // A null item skips navigation, logging and statistics.
        if (selectedItem != null) {
            Intent intent = new Intent(fragment.getActivity(), DownAllianceDetailView.class);

            intent.putExtra("STORE_CODE", selectedItem.getStoreCode());
            intent.putExtra("STORE_TITLE", selectedItem.getTitle());
            intent.putExtra("STORE_CATEGORY", "글로벌/생활");
            // MAP_FLAG is always "TRUE" from here, so the detail screen keeps its map button; that
            // screen hides the button only when the flag equals "FALSE".
            intent.putExtra("MAP_FLAG", "TRUE");
            intent.putExtra("MENU_TYPE", "dad");

            fragment.startActivity(intent);
            // Runs after startActivity so the opened screen slides in from the right while this
            // one stays put.
            fragment.getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
            AppLog.logError("TEST",selectedItem.toString());
            TaskLauncher.getInstance()
                    .sendStatistics("DOWN/제휴서비스 할인/" + selectedItem.getTitle());
        }
    }
}
