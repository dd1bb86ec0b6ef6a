/*
 * Share button that collapses design.actionsMenu, then passes the bridge's current share content
 * to ShareLauncher's KakaoTalk share.
 */
package com.selrefen.android.oc2.UP;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class SnsShareFirstListener implements View.OnClickListener {
	final UPGreatDesign design;

	SnsShareFirstListener(UPGreatDesign design) {
		this.design = design;
	}

	@Override
	public void onClick(View arg0) {
		design.actionsMenu.collapse();
		ShareLauncher.shareToKakaoTalk(design.context, design.jsBridge.getShareContent());
	}
}
