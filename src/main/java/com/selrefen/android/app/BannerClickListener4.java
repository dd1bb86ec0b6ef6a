/*
 * Handles taps on the header banner image, which shows the first item of the fetched list, so its
 * login flag is requiredLoginFlags index 0. A "Y" flag without login status 1 creates a
 * login-required dialog; otherwise BannerActionHandler acts on the item and a statistic carrying
 * its title and image URL is sent.
 */
package com.selrefen.android.app;

import android.view.View;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.task.TaskLauncher;

class BannerClickListener4 implements View.OnClickListener {
	final MainFragment fragment;
	final BannerItem bannerItem;
	BannerClickListener4(MainFragment mainFragment, BannerItem bannerItem) {
		this.fragment = mainFragment;
		this.bannerItem = bannerItem;
	}
	@Override
	public void onClick(View v) {
		if (fragment.requiredLoginFlags.get(0).equals("Y") && fragment.globalApp.getLoginStatus()!= 1 ) {
				fragment.loginPopup = new LoginRequiredDialog(fragment.activity);
			} else {
			BannerActionHandler bannerActionHandler = new BannerActionHandler(fragment.activity);	
			bannerActionHandler.handleBannerItem(bannerItem);
			TaskLauncher.getInstance().sendStatistics("VIP 초이스/"+bannerItem.getTitle(), bannerItem.getImageUrl());
		}

	}
}
