/*
 * Slides the activity's top navigation bar with the home list's header, so the bar scrolls away
 * with the top of the list and stays hidden further down. Both callbacks apply the same rule, and
 * only while the view pager shows page 0.
 */
package com.selrefen.android.app;

import android.os.Build;
import android.widget.AbsListView;

class HomeScrollListener implements AbsListView.OnScrollListener {
	final HomeFragment owner;

	HomeScrollListener(HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (owner.headerView == null || owner.topNaviView == null) {
				return;
			}

			if (MainActivity.mviewPager.getCurrentItem() != 0) {
				return;
			}

			// Example with topNaviHeight 112: a header top of -40 gives 72, inside 0..112, so the
			// bar sits at y -40. A header top of -150 gives -38, so the bar is parked fully hidden
			// at -112.
			int hview = owner.headerView.getTop();
			if (hview + owner.topNaviHeight >= 0
					&& hview + owner.topNaviHeight <= owner.topNaviHeight) {
				owner.topNaviView.setY(hview);

			} else {
				owner.topNaviView.setY(-owner.topNaviHeight);
			}

			// Past list position 1, the bar is hidden whatever the header offset gave.
			int firstVisibleItem = owner.listView.getFirstVisiblePosition();
			if (firstVisibleItem > 1) {
				owner.topNaviView.setY(-owner.topNaviHeight);
				return;
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (owner.headerView == null || owner.topNaviView == null) {
				return;
			}

			if (MainActivity.mviewPager.getCurrentItem() != 0) {
				return;
			}

			int hview = owner.headerView.getTop();
			if (hview + owner.topNaviHeight >= 0
					&& hview + owner.topNaviHeight <= owner.topNaviHeight) {
				owner.topNaviView.setY(hview);
			} else {
				owner.topNaviView.setY(-owner.topNaviHeight);
			}

			if (firstVisibleItem > 1) {
				owner.topNaviView.setY(-owner.topNaviHeight);
			}
		}
	}
}
