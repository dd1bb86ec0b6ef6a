/*
 * Handles taps on a list with a header row: it turns the tapped position into an adapter index and
 * opens DownAllianceDetailView with the item's store code, title and fixed extras. It then plays a
 * slide transition and reports the tap to statistics.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;

class AllianceItemClickListener2 implements AdapterView.OnItemClickListener {

	final OtherCategoryListFragment fragment;

	AllianceItemClickListener2(OtherCategoryListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		AppLog.logError("외식 아이콘 클릭", String.valueOf(arg2));
		// 헤더 뷰가 있으므로 position - 1
		AllianceItem item = (AllianceItem) fragment.adapter.getItem(arg2-1);
		if (item != null) {


			Intent i = new Intent(fragment.getActivity(),
					DownAllianceDetailView.class);
			i.putExtra("STORE_CODE", item.getStoreCode());
			i.putExtra("STORE_TITLE", item.getTitle());
			i.putExtra("STORE_CATEGORY", "외식");			//카테고리 구분
			i.putExtra("MAP_FLAG", "TRUE");
			i.putExtra("MENU_TYPE", "dad");
			fragment.startActivity(i);

			// Runs after startActivity so the slide-in replaces the default transition.
			fragment.getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);

			AppLog.logError("TEST", item.toString());

			TaskLauncher.getInstance().sendStatistics(
					"DOWN/제휴서비스 할인/" + item.getTitle());

		}
	}

}
