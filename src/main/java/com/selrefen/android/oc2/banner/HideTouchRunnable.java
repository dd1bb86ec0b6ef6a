/*
 * Hides the adapter's touch interceptor, if one is set, when the adapter's handler runs this after
 * the delay TouchAnimatorListener schedules.
 */
package com.selrefen.android.oc2.banner;

import android.view.View;

import com.selrefen.android.mobilepay.util.AppLog;

class HideTouchRunnable implements Runnable {
	final BannerAdapter adapter;

	HideTouchRunnable(BannerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		if (adapter.touchInterceptor != null) {
			adapter.touchInterceptor.setVisibility(View.GONE);
			AppLog.logError(adapter.tag, "touchIntercepter : GONE");
		}
	}
}
