/*
 * Grows the list's header while the user pulls down past the top of the list. The header only
 * grows up to maxHeight and only from touch-driven over-scroll.
 */
package com.selrefen.android.oc2.ParallaxListView;

class ParallaxScrollHandler implements ParallaxScollListView.OnOverScrollByListener {

	final ParallaxScollListView listView;

	ParallaxScrollHandler(ParallaxScollListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean overScrollBy(int scrollX, int deltaY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			int scrollTouchSlop, int pullTouchSlop, boolean isTouchEvent) {
		// deltaY, isTouchEvent
		if (listView.headerView != null
				&& listView.headerView.getHeight() <= listView.maxHeight
				&& isTouchEvent && deltaY < 0) {
			// A negative deltaY means the list is being pulled down, so subtracting half of it
			// grows the header. For example, height 200 and deltaY -40 give 220, and the result is
			// capped at maxHeight.
			if (listView.headerView.getHeight() - (deltaY / 2) >= listView.defaultHeight) {
				listView.headerView
						.getLayoutParams().height = listView.headerView
						.getHeight()
						- (deltaY / 2) < listView.maxHeight ? listView.headerView
						.getHeight() - (deltaY / 2) : listView.maxHeight;
				listView.headerView.requestLayout();
			}
		}
		// Always returns false, whether or not the header was resized.
		return false;
	}

}
