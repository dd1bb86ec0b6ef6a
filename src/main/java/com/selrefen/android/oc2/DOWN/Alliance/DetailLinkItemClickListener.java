/*
 * Handles taps in the detail screen's link list. It reads the tapped notice item, skipping the
 * header row, and acts on the item's link type. Type "1" hands the URL to any app that can view
 * it, "2" opens it in OuterWebviewActivity and "3" opens it in InnerWebView; every other type,
 * including "0", does nothing.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.AppLog;

class DetailLinkItemClickListener implements AdapterView.OnItemClickListener {

	final DownAllianceDetailView detailView;

	DetailLinkItemClickListener(final DownAllianceDetailView detailView) {
		this.detailView = detailView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		AppLog.logError(detailView.tag, "Item Click: " + pos);
		detailView.locationAdapter.getCount();
		AllianceNoticeItem item = null;
		// Any exception from the lookup ends the handler quietly. Otherwise position 4 reads
		// adapter index 3.
		try {
			item = (AllianceNoticeItem) detailView.locationAdapter.getItem(pos - 1);
		} catch (Exception e) {
			return;
		}
		// An item with an empty URL is only logged, and the link type is read only after this
		// check passes.
		if (item != null && !TextUtils.isEmpty(item.getLinkUrl())) {
			String linkType = item.getLinkType();
			AppLog.logError(detailView.tag, "Link Type: " + linkType);
			if (linkType.equalsIgnoreCase("0")) { // 없음

			} else if (linkType.equalsIgnoreCase("1")) {
				// ACTION_VIEW lets the system choose which installed app opens the URL, such as a
				// browser for a web address.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(item.getLinkUrl()));
				detailView.startActivity(intent);
			} else if (linkType.equalsIgnoreCase("2")) { // 아웃링크
				Intent intentOuter = new Intent(detailView, OuterWebviewActivity.class);
				intentOuter.putExtra("TARGET_URL", item.getLinkUrl());
				detailView.startActivity(intentOuter);
				detailView.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
			} else if (linkType.equalsIgnoreCase("3")) { // 인링크
				// The inner web view gets the same TARGET_URL extra as the outer one but is opened
				// with a different transition pair.
				Intent intentIn = new Intent(detailView, InnerWebView.class);
				intentIn.putExtra("TARGET_URL", item.getLinkUrl());
				detailView.startActivity(intentIn);
				detailView.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			} else if (linkType.equalsIgnoreCase("U")) {
			} else if (linkType.equalsIgnoreCase("D")) {
			} else if (linkType.equalsIgnoreCase("F")) {
			} else if (linkType.equalsIgnoreCase("V")) {

			}
		} else {
			AppLog.logError(detailView.tag, "연결할 Link 정보가 존재하지 않습니다.");
		}
	}
}
