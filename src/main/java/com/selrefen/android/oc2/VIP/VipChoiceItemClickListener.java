/*
 * Handles taps on the choice list by mapping the tapped row to an adapter item and opening that
 * item's target in a way chosen by its link type. Row 0 is skipped, so the adapter index is the
 * position minus one. The item's link URL field holds the type code and its extra info holds the
 * target, as the response callback fills them from buttonType and linkUrl.
 */
package com.selrefen.android.oc2.VIP;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.mobilepay.util.AppLog;

// A class that listens to item clicks on the list and opens the
// chosen item's link according to its link type.
class VipChoiceItemClickListener implements AdapterView.OnItemClickListener {

	// CONSTRUCTOR
	final VipChoiceView view;

	VipChoiceItemClickListener(VipChoiceView viewRef) {
		view = viewRef;
	}
	// --------------------------------------------------------------------------
	// (2.1) 아이템 선택
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch (position) {
		case 0: // 첫 행은 처리하지 않음
			break;

		default: // 혜택목록 클릭 시,
			BannerItem item = null;
			// An index past the adapter's list makes getItem throw; that row is logged and
			// ignored.
			try {
				// 첫 행을 제외하므로 어댑터 위치는 하나 앞
				item = (BannerItem) view.choiceAdapter
						.getItem(position - 1);
			} catch (Exception e) {
				AppLog.logInfo(view.className, position
						+ "에 해당하는 아이템이 존재하지 않습니다.");
				break;
			}
			// Items with no target stop here, so the branches below can use getExtraInfo without
			// their own empty check.
			if (item == null || TextUtils.isEmpty(item.getExtraInfo())) {
				AppLog.logError(view.className, "연결할 Link 정보가 존재하지 않습니다.");
				break;
			}
			String linkType = item.getLinkUrl();

			// Types 0, U, D, F and V do nothing, and matching ignores case.
			if (linkType.equalsIgnoreCase("0")) {

			} else if (linkType.equalsIgnoreCase("1")) {

				// Type 1 hands the target URI to whatever app handles ACTION_VIEW for it.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(item.getExtraInfo()));
				view.startActivity(i);

			} else if (linkType.equalsIgnoreCase("2")) {

				// Type 2 opens the target in OuterWebviewActivity with a slide-up entry.
				Intent i = new Intent(view,
						OuterWebviewActivity.class);
				i.putExtra("TARGET_URL", item.getExtraInfo());
				view.startActivity(i);
				view.overridePendingTransition(R.anim.slide_up_info,
						R.anim.no_change);

			} else if (linkType.equalsIgnoreCase("3")) {

				// Type 3 opens the target in InnerWebView with a slide-right entry.
				Intent i = new Intent(view, InnerWebView.class);
				i.putExtra("TARGET_URL", item.getExtraInfo());
				view.startActivity(i);
				view.overridePendingTransition(R.anim.slide_right_info,
						R.anim.no_change_x);

			} else if (linkType.equalsIgnoreCase("4")) {

				String sIdx = item.getExtraInfo();
				String sName = item.getTitle();

				// Type 4 expects a dash-separated value and sends the second piece as the store
				// index, e.g. "A-12" gives "12".
				String[] sSplit = sIdx.split("-");

				Intent i = new Intent(view,
						VipChoiceDetailView.class);
				i.putExtra("STORE_IDX", sSplit[1]);
				i.putExtra("STORE_TITLE", sName);
				i.putExtra("IMG_URL", item.getImageUrl());
				view.startActivity(i);
				view.overridePendingTransition(R.anim.slide_right_info,
						R.anim.no_change_x);

			} else if (linkType.equalsIgnoreCase("U")) {

			} else if (linkType.equalsIgnoreCase("D")) {

			} else if (linkType.equalsIgnoreCase("F")) {

			} else if (linkType.equalsIgnoreCase("V")) {

			}

			break;
		}
	}
	// --------------------------------------------------------------------------

}
