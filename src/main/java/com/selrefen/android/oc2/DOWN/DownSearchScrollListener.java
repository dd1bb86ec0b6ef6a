/*
 * Hides the search view's keyboard on every scroll state change, such as when a drag starts or
 * stops; scroll offsets are ignored.
 */
package com.selrefen.android.oc2.DOWN;

import android.widget.AbsListView;

class DownSearchScrollListener implements AbsListView.OnScrollListener {
	
	final DownSearchView searchView;
	
	DownSearchScrollListener(DownSearchView searchView) {
		super();
		this.searchView = searchView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int status) {
		this.searchView.hideKeyboard();
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {

	}

}
