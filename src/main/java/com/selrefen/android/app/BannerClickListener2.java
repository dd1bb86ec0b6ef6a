/*
 * Handles taps on UpPageFragment's large header banner: it either creates a login dialog or runs
 * the banner's action and sends a statistics event.
 */
package com.selrefen.android.app;

import android.view.View;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.task.TaskLauncher;

class BannerClickListener2 implements View.OnClickListener {

	final UpPageFragment fragment;
	final BannerItem bannerItem;

	BannerClickListener2(final UpPageFragment fragment, final BannerItem bannerItem) {
		this.fragment = fragment;
		this.bannerItem = bannerItem;
	}

	@Override
	public void onClick(View v) {
		// Flag 0 belongs to the header banner because flags follow response order, and any login
		// status other than 1 is treated as logged out.
		if (fragment.loginRequiredFlags.get(0).equals("Y") && fragment.app.getLoginStatus() != 1) {
			fragment.loginDialog = new LoginRequiredDialog(fragment.activity);
		} else {
			BannerActionHandler bannerActionHandler = new BannerActionHandler(fragment.activity);
			bannerActionHandler.handleBannerItem(bannerItem);
			
			TaskLauncher.getInstance().sendStatistics("UP/빅배너");
		}
	}
}
