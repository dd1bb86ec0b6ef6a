/*
 * Opens or closes the slide menu on click, but only while slideReady is set. It makes the dim
 * background transparent, turns pager paging back on, and slides the menu by slideHeight in the
 * needed direction. It then flips slideExpanded and clears slideReady.
 */
package com.selrefen.android.oc2.UP;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.animation.TranslateAnimation;

class ToggleSlideClickListener implements View.OnClickListener {

	final UpGreatCulture culture;

	ToggleSlideClickListener(UpGreatCulture culture) {
		this.culture = culture;
	}

	@Override
	public void onClick(View v) {
		if(culture.slideReady)
		{
			// Black with alpha 0 gives color 0x00000000, so the dim background becomes fully
			// transparent.
			Paint paint=new Paint();
			paint.setColor(Color.BLACK);
			paint.setAlpha(0);
			culture.categoryPager.setPagingEnabled(true);//스크롤 킴

			culture.dimBackground.setBackgroundColor(paint.getColor());
			culture.resetSlideState();

			if (culture.slideExpanded) {
				// close slide menu
				culture.slideTarget = -culture.slideHeight;

				culture.slideHideAnim.setFillAfter(true);
				culture.slideContent.startAnimation(culture.slideHideAnim);
				culture.slideHideAnim.setRepeatCount(0);

			} else {
				// open slide menu
				culture.slideMenu.setVisibility(View.VISIBLE);

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					culture.slideTarget = 0;
				} else {
					culture.slideTarget = culture.slideHeight;
				}

				culture.slideShowAnim.setFillAfter(true);
				culture.slideContent.startAnimation(culture.slideShowAnim);
				culture.slideShowAnim.setRepeatCount(0);
			}

			// slideTarget is both this animation's end offset and the value handed to
			// SlideAnimationListener.
			culture.slideAnim = new TranslateAnimation(0, 0, 0, culture.slideTarget);
			culture.slideAnim.setDuration(500);
			culture.slideAnim.setFillEnabled(true);
			culture.slideAnim.setAnimationListener(culture.new SlideAnimationListener(culture.slideMenu, culture.slideTarget,culture));
			culture.slideMenu.startAnimation(culture.slideAnim);
			culture.slideExpanded = !culture.slideExpanded;
			// Clearing slideReady makes further clicks do nothing until it is set true again
			// elsewhere.
			culture.slideReady = false;
		}

	}

}
