/*
 * Share button that collapses design.actionsMenu, then passes the bridge's current share content
 * to ShareLauncher's Twitter share.
 */
package com.selrefen.android.oc2.UP;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class SnsShareSecondListener implements View.OnClickListener {
	final UPGreatDesign design;

	SnsShareSecondListener(UPGreatDesign design) {
		this.design = design;
	}

	@Override
	public void onClick(View arg0) {
		design.actionsMenu.collapse();
		ShareLauncher.shareToTwitter(design.context, design.jsBridge.getShareContent());
	}

}
