/*
 * Keeps the activity's top navigation bar moving with UpPageFragment's list header while the pager
 * shows page 4. Both scroll callbacks run the same placement.
 */
package com.selrefen.android.app;

import android.os.Build;
import android.widget.AbsListView;

class BannerScrollListener implements AbsListView.OnScrollListener {

	final UpPageFragment fragment;

	BannerScrollListener(final UpPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if(fragment.headerView != null && fragment.topNaviView != null && MainActivity.mviewPager.getCurrentItem() == 4) {
				// The bar follows the header's top while that top lies between -headerHeight and
				// 0; otherwise it is parked at -headerHeight. Example with headerHeight 112: top
				// -40 puts the bar at -40, while top -200 or top 10 puts it at -112.
				if(fragment.headerView.getTop() + fragment.headerHeight >= 0 && (fragment.headerView.getTop() + fragment.headerHeight) <= fragment.headerHeight)
					fragment.topNaviView.setY(fragment.headerView.getTop());
				else fragment.topNaviView.setY(-fragment.headerHeight);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (fragment.headerView != null && fragment.topNaviView != null && MainActivity.mviewPager.getCurrentItem() == 4) {

				if (fragment.headerView.getTop() + fragment.headerHeight >= 0 && (fragment.headerView.getTop() + fragment.headerHeight) <= fragment.headerHeight)
					fragment.topNaviView.setY(fragment.headerView.getTop());
				else fragment.topNaviView.setY(-fragment.headerHeight);
			}
		}
	}
}
