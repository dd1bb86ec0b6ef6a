/*
 * Touch delegate that passes one view's touches on to a list of child delegates. A down event is
 * offered to each in the order they were added, and the first to accept it becomes the active
 * delegate. Only that delegate then receives the following move, up and cancel events. All events
 * are ignored until setEnabled(true) is called.
 */
package com.selrefen.android.oc2.SNS.UI;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;

public class TouchDelegateGroup extends TouchDelegate {
	private final ArrayList<TouchDelegate> delegates = new ArrayList<TouchDelegate>();
	/**
	 * Empty rectangle, shared by all instances, given only to satisfy the base constructor; the
	 * added delegates do the hit testing.
	 */
	private static final Rect bounds = new Rect();
	private TouchDelegate activeDelegate;
	private boolean enabled;

	public TouchDelegateGroup(View view) {
		super(bounds, view);
	}

	public void addDelegate(TouchDelegate delegate) {
		this.delegates.add(delegate);
	}

	public void clear() {
		this.delegates.clear();
		this.activeDelegate = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = false;
		if (this.enabled) {
			TouchDelegate delegate = null;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				for (int i = 0; i < this.delegates.size(); i++) {
					TouchDelegate d = this.delegates.get(i);
					if (d.onTouchEvent(event)) {
						delegate = this.activeDelegate = d;
						res = true;
						return res;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				delegate = this.activeDelegate;
				break;
			// Up and cancel end the gesture: the active delegate gets this last event and is then
			// forgotten.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				delegate = this.activeDelegate;
				this.activeDelegate = null;
			default:
				break;
			}
			if ((delegate != null) && (delegate.onTouchEvent(event))) {
				res = true;
			}
		}
		return res;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
