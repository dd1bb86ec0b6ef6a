/*
 * Shrinks the parallax header back while the finger moves up, and animates it to defaultHeight
 * when the finger lifts. This undoes the growth added by ParallaxScrollHandler.
 */
package com.selrefen.android.oc2.ParallaxListView;

import android.view.MotionEvent;

class ParallaxTouchHandler implements ParallaxScollListView.OnTouchEventListener {

	final ParallaxScollListView listView;

	ParallaxTouchHandler(ParallaxScollListView listView) {
		this.listView = listView;
		
	}

	@Override
	public void onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			listView.currentY = ev.getY();
			// lastY minus currentY is positive when the finger moves up. For example, with lastY
			// 500 and currentY 480, deltaY is 20, so a 260-pixel header drops to 240 but never
			// below defaultHeight.
			int deltaY = (int) (listView.lastY - listView.currentY);
			if (deltaY > 0) {
				if (listView.headerView != null && listView.headerView.getHeight() > listView.defaultHeight) {
					listView.headerView.getLayoutParams().height = listView.headerView.getHeight() - deltaY > listView.defaultHeight ? listView.headerView
							.getHeight() - deltaY : listView.defaultHeight;
					listView.headerView.requestLayout();
				}
			}
			// lastY is updated on every move, so each delta measures only the distance since the
			// previous event.
			listView.lastY = listView.currentY;
			break;
			
		case MotionEvent.ACTION_UP:
			
			if(listView.headerView != null && listView.defaultHeight < listView.headerView.getHeight()) {
	            // The header eases back to defaultHeight over 300 ms, but only when it is still
	            // taller than the default.
	            ParallaxScollListView.HeightAnimation resize = listView.new HeightAnimation(listView.headerView, listView.defaultHeight);
	            resize.setDuration(300);
	            listView.headerView.startAnimation(resize);
			}
			break;
		}
	}
}
