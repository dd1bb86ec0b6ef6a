/*
 * Follows the slide-in animations of banner rows, recovering each row's position from the
 * animation's start delay. It marks rows as animated on end or cancel, and stops visibleCount from
 * growing once row 0 ends. The touch interceptor shows from row 0's start until the last visible
 * row ends or the posted hide task runs.
 */
package com.selrefen.android.oc2.banner;

import android.animation.Animator;
import android.view.View;

import com.selrefen.android.mobilepay.util.AppLog;

class TouchAnimatorListener implements Animator.AnimatorListener {
	final BannerAdapter adapter;

	TouchAnimatorListener(BannerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		final int index = (int) animation.getStartDelay();
		if (index == 0 && adapter.touchInterceptor != null) {
			adapter.touchInterceptor.setVisibility(View.VISIBLE);
			AppLog.logError(adapter.tag, "touchIntercepter : VISIBLE");
			
			// With 4 visible rows, the hide task runs 2000 ms after row 0 starts.
			final long delay = adapter.visibleCount * 500;
			adapter.handler.postDelayed(adapter.hideTouchTask, delay);
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		final int index = (int) animation.getStartDelay();
		if (adapter.animated != null && adapter.animated.size() > index) {
			adapter.animated.set(index, true);
		}
		if (index == 0) {
			adapter.firstAnimationDone = true;
		}

		// Only the row at visibleCount - 1 hides the interceptor here; a cancelled row leaves that
		// to the posted task.
		if (index == (adapter.visibleCount - 1)) {
			if (adapter.touchInterceptor != null) {
				adapter.touchInterceptor.setVisibility(View.GONE);
				AppLog.logError(adapter.tag, "touchIntercepter : GONE");
			}
		}

	}

	@Override
	public void onAnimationCancel(Animator animation) {
		final int index = (int) animation.getStartDelay();
		if (adapter.animated != null && adapter.animated.size() > index) {
			adapter.animated.set(index, true);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
