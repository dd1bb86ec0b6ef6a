/*
 * Opens or closes the option list over DownCommunicationServiceView's banner list. Each accepted
 * tap rotates the combo icon, slides the list by slideOffset for 500 ms and flips optionsOpen.
 * canToggle stays false until SlideAnimationListener.onAnimationEnd relayouts the list and then
 * either hides it or dims the main list.
 */
package com.selrefen.android.oc2.DOWN.CommService;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ComboToggleClickListener implements View.OnClickListener{

	private final DownCommunicationServiceView activity;
	
	ComboToggleClickListener(DownCommunicationServiceView act){
		activity = act;
	}
	

	
	@Override
	public void onClick(View v) {
		if (activity.canToggle == false) {
			return;
		}
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAlpha(0);

		// Undoes the dim and the disabled main list that onAnimationEnd applied when the list last
		// opened.
		activity.shadowView.setBackgroundColor(paint.getColor());
		activity.mainList.setEnabled(true);
		
		if (activity.optionsOpen) {
			// The negative offset is what makes onAnimationEnd hide the list: a 300 px list slides
			// +300 to open and -300 to close.
			activity.slideOffset = -activity.optionListHeight;
			activity.closeAnimation.setFillAfter(true);
			activity.comboIcon.startAnimation(activity.closeAnimation);
			activity.closeAnimation.setRepeatCount(0);
		} else {

			activity.optionList.setVisibility(View.VISIBLE);

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// Below API 14 the list is positioned by padding rather than setY, so it opens
				// without sliding.
				activity.slideOffset = 0;

			} else {
				activity.slideOffset = activity.optionListHeight;
			}

			activity.openAnimation.setFillAfter(true);
			activity.comboIcon.startAnimation(activity.openAnimation);
			activity.openAnimation.setRepeatCount(0);
		}

		activity.slideAnimation = new TranslateAnimation(0, 0, 0, activity.slideOffset);
		activity.slideAnimation.setDuration(500);
		activity.slideAnimation.setFillEnabled(true);
		DownCommunicationServiceView.SlideAnimationListener anilistener = activity.new SlideAnimationListener(activity.optionList, activity.slideOffset, activity);	
		activity.slideAnimation.setAnimationListener(anilistener);
		activity.optionList.startAnimation(activity.slideAnimation);

		activity.optionsOpen = activity.optionsOpen ? false : true;
		activity.canToggle = false;

	
	}

}
