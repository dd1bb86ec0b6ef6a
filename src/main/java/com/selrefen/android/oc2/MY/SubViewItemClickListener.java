/*
 * Handles a tap on a banner row by passing the tapped BannerItem to a new BannerActionHandler
 * built on the control.
 */
package com.selrefen.android.oc2.MY;

import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.BannerActionHandler;
import com.selrefen.android.oc2.banner.BannerItem;

class SubViewItemClickListener implements AdapterView.OnItemClickListener {

	final MySubViewControl control;

	SubViewItemClickListener(MySubViewControl control) {
		this.control = control;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		BannerActionHandler banner = new BannerActionHandler(control);
		// arg2 is the tapped position in the adapter. The cast relies on the adapter holding
		// BannerItem objects, which BannerListCallback adds.
		banner.handleBannerItem((BannerItem) control.bannerAdapter.getItem(arg2));
	}

}
