/*
 * Cancel button of the failed-marketing notice: it dismisses the notice and sets the static
 * GlobalClass.serviceFlag to true.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

import com.selrefen.android.app.GlobalClass;

class MarketingCancelClickListener implements DialogInterface.OnClickListener{
	final MarketingAgreeTask marketingAgreeTask;
	
	MarketingCancelClickListener(MarketingAgreeTask marketingAgreeTask) {
		this.marketingAgreeTask = marketingAgreeTask;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		GlobalClass.serviceFlag = true;
	}
}
