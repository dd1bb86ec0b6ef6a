/*
 * Share button: it first collapses festival.shareMenu, then passes the shareBridge's current share
 * content and the activity context to ShareLauncher.shareToTwitter.
 */
package com.selrefen.android.oc2.UP;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class SnsShareSecondClickListener implements android.view.View.OnClickListener {
	final UPGreatFestival festival;

	SnsShareSecondClickListener(UPGreatFestival upgreatfestival) {
		this.festival = upgreatfestival;
	}

	@Override
	public void onClick(View v) {
		festival.shareMenu.collapse();
		ShareLauncher.shareToTwitter(festival.activityContext, festival.shareBridge.getShareContent());
	}
}
