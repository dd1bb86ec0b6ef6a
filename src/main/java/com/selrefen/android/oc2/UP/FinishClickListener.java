/*
 * Dialog button that finishes the UPGreatDesign activity through the owning UrlWebViewClient's
 * design field, whichever button index is passed.
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	final UPGreatDesign.UrlWebViewClient owner;

	FinishClickListener(UPGreatDesign.UrlWebViewClient paramUrlWebViewClient) {
		this.owner = paramUrlWebViewClient;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.owner.design.finish();
	}
}
