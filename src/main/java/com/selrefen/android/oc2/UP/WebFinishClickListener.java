/*
 * Dialog button that finishes UPGreatFestival through the owning FestivalWebViewClient's festival
 * field, ignoring which button was pressed.
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;

class WebFinishClickListener implements android.content.DialogInterface.OnClickListener {
	final UPGreatFestival.FestivalWebViewClient owner;
	
	WebFinishClickListener(UPGreatFestival.FestivalWebViewClient fwc) {
		owner = fwc;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.festival.finish();
	}
}
