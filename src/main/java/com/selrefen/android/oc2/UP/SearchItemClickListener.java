/*
 * Opens the booking web page for a tapped search result. It looks up the goods item, hides the
 * keyboard, and starts ClubSubWebViewActivity with a page URL built from the item's code plus
 * display extras. It then plays the slide-in animation and logs a statistics event with the item's
 * name.
 */
package com.selrefen.android.oc2.UP;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity;
import com.selrefen.android.oc2.task.TaskLauncher;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final UpSearch search;
	SearchItemClickListener(UpSearch search) {
		this.search=search;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Subtracts one from the list position, so row 1 maps to adapter item 0.
		GoodsItem item = search.adapter.getItemAt(arg2-1);

		search.hideKeyboard();

		Intent itent = new Intent(search, ClubSubWebViewActivity.class);
		Bundle extras = new Bundle();

		extras.putString("TITLE", "공연예매");
		extras.putString("TARGET_URL", "https://app.membership.example/membership/webview/club/culture/prGoodsInfo?goodsCode=" + item.getCode());
		extras.putString("FORWHAT", "CULTURE");
		extras.putString("TOPMYTICKET", "Y");
		extras.putString("TITLEGUBUN", "2");

		itent.putExtras(extras);
		search.startActivity(itent);
		search.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);

		TaskLauncher.getInstance().sendStatistics("UP/Great Culture/공연예매/"+item.getName());
	}

}
