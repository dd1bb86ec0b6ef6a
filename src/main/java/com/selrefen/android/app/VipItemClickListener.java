/*
 * Handles taps on VIP list rows. Position 0 is the header and is ignored, and other positions lose
 * the header count to become adapter indexes. The login flag is read at index+1 because flag 0
 * belongs to the header banner. Example: with one header, position 3 gives index 2 and flag 3.
 */
package com.selrefen.android.app;

import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;

class VipItemClickListener implements AdapterView.OnItemClickListener {
	final MainFragment fragment;
	VipItemClickListener(MainFragment activity) {
		this.fragment = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		
		AppLog.logError(fragment.tag, "Item Click: " + position);
		if(position != 0 ) {
			int index = position - fragment.listView.getHeaderViewsCount();
			if(index < 0) return;
			// A "Y" flag without login status 1 creates a login-required dialog; otherwise the
			// item is acted on and logged.
			if (
				fragment.requiredLoginFlags.get(index + 1).equals("Y") && fragment.globalApp.getLoginStatus()!= 1 ) {					
					
					fragment.loginPopup = new LoginRequiredDialog(fragment.activity);
				} else {
				BannerActionHandler bannerActionHandler = new BannerActionHandler(fragment.activity);
				bannerActionHandler.handleBannerItem((BannerItem) fragment.vipAdapter.getItem(index));
				TaskLauncher.getInstance().sendStatistics("VIP 초이스/"+((BannerItem) fragment.vipAdapter.getItem(index)).getTitle());
			}
			
		}
		
	}

}
