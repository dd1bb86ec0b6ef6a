/*
 * Slides UPGreatDesign's option list open or closed over 500 ms and rotates the combo image to
 * match. design.canAnimate gates the toggle: it is cleared on each accepted click and must be set
 * true again before another click has any effect. design.unusedFlag picks the direction and is
 * flipped after every accepted toggle, and the chosen delta is stored in design.scrollDirection.
 */
package com.selrefen.android.oc2.UP;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class DesignToggleListener implements View.OnClickListener {
	final UPGreatDesign design;

	DesignToggleListener(UPGreatDesign design) {
		this.design = design;
	}

	@Override
	public void onClick(View v) {
		int scrollDirection = 0;

		if (design.canAnimate) {

			// A black paint with alpha 0 gives a fully transparent colour, which clears the list
			// shadow.
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setAlpha(0);
			design.listShadow.setBackgroundColor(paint.getColor());

			/*
			 * 웹뷰가 클릭, 길게 누르기, 터치 입력을 받을 수 있게 하고 터치 리스너를 등록한다.
			 */
			design.webView.setClickable(true);
			design.webView.setLongClickable(true);
			design.webView.setFocusableInTouchMode(true);
			design.webView.setOnTouchListener(new PassThroughTouchListener2(
					this));

			if (design.unusedFlag) {
				// Hide Behavior
				scrollDirection = -design.listHeight;
				design.rotateDownAnimation.setFillAfter(true);
				design.comboImage.startAnimation(design.rotateDownAnimation);
				design.rotateDownAnimation
						.setRepeatCount(0);
			} else {
				// Show Behavior
				design.optionList.setVisibility(View.VISIBLE);
				// Before Ice Cream Sandwich, the show slide has a delta of 0, so the list appears
				// without moving.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					scrollDirection = 0;
				} else {
					scrollDirection = design.listHeight;
				}

				design.rotateAnimation.setFillAfter(true);
				design.comboImage.startAnimation(design.rotateAnimation);
				design.rotateAnimation.setRepeatCount(0);
			}
			
			design.scrollDirection = scrollDirection;

			design.listAnimation = new TranslateAnimation(0, 0, 0,
					scrollDirection);
			design.listAnimation.setDuration(500);
			design.listAnimation.setFillEnabled(true);
			design.listAnimation.setAnimationListener(design.new SlideAnimationListener(
					design.optionList, scrollDirection, design));
			design.optionList.startAnimation(design.listAnimation);

			design.unusedFlag = !design.unusedFlag;
			design.canAnimate = false;
		}
	}
}
