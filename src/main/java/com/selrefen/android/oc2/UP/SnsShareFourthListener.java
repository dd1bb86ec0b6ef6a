/*
 * Share button that collapses design.actionsMenu, then passes the bridge's current share content
 * to ShareLauncher.shareToEtc.
 */
package com.selrefen.android.oc2.UP;

import android.view.View;

import com.selrefen.android.oc2.SNS.ShareLauncher;

class SnsShareFourthListener implements View.OnClickListener {
	final UPGreatDesign design;

	SnsShareFourthListener(UPGreatDesign design) {
		this.design = design;
	}

	@Override
	public void onClick(View arg0) {
		design.actionsMenu.collapse();
		ShareLauncher.shareToEtc(design.context, design.jsBridge.getShareContent());
	}

}
