/*
 * Handles taps on UpPageFragment's banner rows. It turns a list position into an adapter index and
 * a login flag, then either creates a login dialog or runs the item's action and logs its title.
 */
package com.selrefen.android.app;

import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;

class BannerItemClickListener implements AdapterView.OnItemClickListener {

	final UpPageFragment fragment;

	BannerItemClickListener(final UpPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppLog.logError(fragment.tag, "Item Click: " + position);
		// Position 0 is the header view, which has its own listener.
		if (position != 0) {
			// Example: with one header, position 3 gives realIndex 2, meaning adapter item 2 and
			// login flag 3. Flag 0 belongs to the header banner, which never enters the adapter.
			int realIndex = position - fragment.listView.getHeaderViewsCount();
			if (realIndex >= 0) {
				if (fragment.loginRequiredFlags.get(realIndex + 1).equals("Y") && fragment.app.getLoginStatus() != 1) {
					fragment.loginDialog = new LoginRequiredDialog(fragment.activity);
				} else {
					BannerActionHandler bannerActionHandler = new BannerActionHandler(fragment.activity);
					bannerActionHandler.handleBannerItem((BannerItem) fragment.bannerAdapter.getItem(realIndex));
					
					TaskLauncher.getInstance().sendStatistics("UP/" + ((BannerItem) fragment.bannerAdapter.getItem(realIndex)).getTitle());
				}
			}
		}
	}
}
