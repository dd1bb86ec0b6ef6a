/*
 * Keeps the activity's top navigation view in step with the list header, on API 14 (ICS) and above
 * only. Both callbacks apply the same clamp: onScroll runs it on every scroll event, and
 * onScrollStateChanged applies it again when the scroll state changes.
 */
package com.selrefen.android.app;

import android.widget.AbsListView;

/**
 * Slides the activity's top navigation bar along with the list header, but only while
 * MainActivity.mviewPager shows page 2.
 */
class HeaderScrollListener 
implements AbsListView.OnScrollListener{
	final  MainFragment fragment;
	HeaderScrollListener(MainFragment activity) {
		this.fragment = activity;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (fragment.headerView != null && fragment.topNaviView != null && MainActivity.mviewPager.getCurrentItem()==2) {                               
				// getTop is zero or negative once the header scrolls up. Within one header height
				// the bar follows it; when the header is further up, or below zero, the bar is
				// pinned at -headerHeight. Example: with headerHeight 112, a top of -50 gives Y
				// -50 and a top of -200 gives Y -112.
				int position = fragment.headerView.getTop();
				if(position+fragment.headerHeight>=0 && position+fragment.headerHeight<=fragment.headerHeight) {
					fragment.topNaviView.setY(position);
				}else {
					fragment.topNaviView.setY(-fragment.headerHeight);
				}                               
			}
		}                       
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (fragment.headerView != null && fragment.topNaviView != null && MainActivity.mviewPager.getCurrentItem()==2) {                                
				// Same clamp as onScrollStateChanged, run on each scroll event.
				int position = fragment.headerView.getTop();
				if(position+fragment.headerHeight>=0 && position+fragment.headerHeight<=fragment.headerHeight) {
					fragment.topNaviView.setY(position);
				}else {
					fragment.topNaviView.setY(-fragment.headerHeight);
				}                               
			}
		}
	}
}
