package com.selrefen.android.oc2.UP;

import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener {
	final UpSearch search;

	SearchScrollListener(UpSearch search) {
		this.search = search;
	}

	/*
	 * 스크롤이 될 때 발생하는 메소드
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/*
	 * 스크롤 상태가 변화가 생길때 호출
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		search.hideKeyboard();
	}
}
