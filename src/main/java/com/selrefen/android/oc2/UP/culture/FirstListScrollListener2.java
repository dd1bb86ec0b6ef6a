/*
 * Asks the host activity for the next page of open invitations when the first list is scrolled to
 * its end.
 */
package com.selrefen.android.oc2.UP.culture;

import android.widget.AbsListView;

import com.selrefen.android.oc2.UP.UpGreatCulture;

class FirstListScrollListener2 implements AbsListView.OnScrollListener {
    final CultureInvitationFragment fragment;

    FirstListScrollListener2(CultureInvitationFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int lastInScreen = firstVisibleItem + visibleItemCount;
		// Example: first visible 3 plus 7 visible gives 10; with 10 rows and pages left, page 0 is
		// requested once, and the mark 10 blocks repeats until the list grows.
		if(fragment.firstAdapter != null && fragment.firstAdapter.getPageNumber() < fragment.firstAdapter.getPageCount() && totalItemCount > 1 && lastInScreen == totalItemCount && fragment.firstListScrollMark != lastInScreen) {
			fragment.firstListScrollMark = lastInScreen;
            ((UpGreatCulture)fragment.context).loadPage(0);
		}
	}
	
}
