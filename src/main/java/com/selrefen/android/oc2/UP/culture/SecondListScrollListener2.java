/*
 * Asks the host activity for the next page of past invitations when the second list is scrolled to
 * its end.
 */
package com.selrefen.android.oc2.UP.culture;

import android.widget.AbsListView;

import com.selrefen.android.oc2.UP.UpGreatCulture;

class SecondListScrollListener2 implements AbsListView.OnScrollListener {
    final CultureInvitationFragment fragment;

    SecondListScrollListener2(CultureInvitationFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int lastInScreen = firstVisibleItem + visibleItemCount;
		// Same guard as the first list, with its own mark and page argument 1; for example 5 + 8 =
		// 13 equal to 13 rows requests once, then 13 is remembered.
		if(fragment.secondAdapter != null && fragment.secondAdapter.getPageNumber() < fragment.secondAdapter.getPageCount() && totalItemCount > 1 && lastInScreen == totalItemCount && fragment.secondListScrollMark != lastInScreen) {
            fragment.secondListScrollMark = lastInScreen;
            ((UpGreatCulture) fragment.context).loadPage(1);
		}
	}
	
}
