/*
 * Pull-to-refresh handler for the home fragment: on ICS and later it shows the fragment's touch
 * interceptor view, and it then reloads the banner list through loadBanner.
 */
package com.selrefen.android.app;

import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final HomeFragment owner;

	HomeRefreshListener(HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			owner.touchInterceptorView.setVisibility(View.VISIBLE);
		}
		owner.loadBanner();
	}
}
