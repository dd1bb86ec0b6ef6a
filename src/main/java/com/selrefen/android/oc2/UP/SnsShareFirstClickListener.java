/*
 * Share button: it first collapses festival.shareMenu, then passes the shareBridge's current share
 * content and the activity context to ShareLauncher.shareToKakaoTalk.
 */
package com.selrefen.android.oc2.UP;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class SnsShareFirstClickListener implements android.view.View.OnClickListener {
	final UPGreatFestival festival;

	SnsShareFirstClickListener(UPGreatFestival upgreatfestival) {
		this.festival = upgreatfestival;
	}

	@Override
	public void onClick(View v) {
		festival.shareMenu.collapse();
		ShareLauncher.shareToKakaoTalk(festival.activityContext, festival.shareBridge.getShareContent());
	}
}
