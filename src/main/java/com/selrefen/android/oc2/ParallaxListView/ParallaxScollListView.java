/*
 * A ListView that keeps the size limits of a stretchable header image and hands its over-scroll
 * and touch events to two handler objects built with this view. The package-private fields
 * headerView, defaultHeight, maxHeight, currentY and lastY are the state it shares with them.
 * setParallaxImageView and setZoomRatio may be called in either order, since each recomputes the
 * bounds from what the other stored.
 */
package com.selrefen.android.oc2.ParallaxListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 헤더 이미지를 당기면 늘어나는 리스트뷰. 목록 맨 위에서 아래로 당기면 헤더 이미지가 zoomRatio 배까지
 * 커지고(ParallaxScrollHandler), 손을 떼거나 위로 밀면 원래 높이로 돌아온다(ParallaxTouchHandler).
 */
public class ParallaxScollListView extends ListView {

	interface OnOverScrollByListener {
		boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
				int scrollRangeX, int scrollRangeY, int maxOverScrollX,
				int maxOverScrollY, boolean isTouchEvent);
	}

	interface OnTouchEventListener {
		void onTouchEvent(MotionEvent ev);
	}

	/** 늘어나는 헤더 이미지 */
	ImageView headerView;
	/** 헤더 이미지의 원래 높이와 최대 높이(원래 높이 * zoomRatio) */
	int defaultHeight = 0;
	int maxHeight = 0;
	float currentY = 0;
	/**
	 * Y of the latest ACTION_DOWN, stored by onTouchEvent before the touch handler sees the event.
	 */
	float lastY = 0;

	/**
	 * At the default 1.0, maxHeight equals defaultHeight, so the header has no room to grow until
	 * setZoomRatio gets a larger value.
	 */
	private double zoomRatio = 1.0;

	private OnOverScrollByListener scrollByListener = new ParallaxScrollHandler(this);
	private OnTouchEventListener touchListener = new ParallaxTouchHandler(this);

	public ParallaxScollListView(Context context) {
		super(context);
	}

	public ParallaxScollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParallaxScollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setZoomRatio(double zoomRatio) {
		this.zoomRatio = zoomRatio;
		setViewsBounds();
	}

	public void setParallaxImageView(ImageView imageView) {
		headerView = imageView;
		headerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		setViewsBounds();
	}

	// 헤더 이미지가 배치된 뒤의 높이를 원래 높이로 삼는다.
	private void setViewsBounds() {
		if (headerView == null) {
			return;
		}
		// defaultHeight is captured only once, so later size changes of the header do not update
		// it. Before layout getHeight is 0 and the layout params height is tried; MATCH_PARENT and
		// WRAP_CONTENT are negative, so it stays unset and onLayout retries.
		if (defaultHeight <= 0) {
			defaultHeight = headerView.getHeight();
			if (defaultHeight <= 0 && headerView.getLayoutParams() != null) {
				defaultHeight = headerView.getLayoutParams().height;
			}
		}
		if (defaultHeight > 0) {
			// Example: defaultHeight 300 and zoomRatio 1.5 give maxHeight 450.
			maxHeight = (int) (defaultHeight * zoomRatio);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (defaultHeight <= 0) {
			setViewsBounds();
		}
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX,
			int maxOverScrollY, boolean isTouchEvent) {
		// Because of the short-circuit ||, ListView's own overScrollBy runs only when the handler
		// returns false.
		boolean handled = scrollByListener.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
		return handled || super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
		}
		touchListener.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	/** view 의 높이를 현재 높이에서 targetHeight 까지 바꾸는 애니메이션 */
	class HeightAnimation extends Animation {
		final View view;
		final int targetHeight;
		final int startHeight;

		HeightAnimation(View view, int targetHeight) {
			this.view = view;
			this.targetHeight = targetHeight;
			// The start height is read when the animation is built, not when it starts; with start
			// 450, target 300 and interpolatedTime 0.5 the height set is 375.
			this.startHeight = view.getHeight();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			view.getLayoutParams().height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
			view.requestLayout();
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}
}
