/*
 * A Handler that finishes MyVipChoiceView on any message, whatever its what or payload.
 */
package com.selrefen.android.oc2.MY;

import android.os.Handler;
import android.os.Message;

class VipFinishHandler extends Handler {

	final MyVipChoiceView view;

	VipFinishHandler(MyVipChoiceView myVipChoiceView) {
		this.view = myVipChoiceView;
	}

	@Override
	public void handleMessage(Message msg) {
		view.finish();
	}

}
