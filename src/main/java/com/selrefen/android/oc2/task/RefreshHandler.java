/*
 * Handles every message the same way, ignoring its contents, by asking the main activity instance
 * to refresh its login state.
 */
package com.selrefen.android.oc2.task;

import android.os.Handler;
import android.os.Message;

import com.selrefen.android.app.MainActivity;

class RefreshHandler extends Handler { 
	final BannerLoadTask task;

	RefreshHandler(BannerLoadTask task) {
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		MainActivity.getInstance().refreshLoginState();
	}
}
