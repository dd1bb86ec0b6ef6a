/*
 * Toggles the festival screen's drop-down list by sliding listView over 500 ms and rotating
 * comboButton. The state lives in fields on UPGreatFestival: listShown records the current side,
 * listDirection the offset, and animationDone serves as a lock passed along with
 * OffsetAnimationListener.
 */
package com.selrefen.android.oc2.UP;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.animation.TranslateAnimation;

class SlideToggleClickListener implements android.view.View.OnClickListener {
	final UPGreatFestival festival;

	SlideToggleClickListener(UPGreatFestival upgreatfestival) {
		this.festival = upgreatfestival;
	}

	@Override
	public void onClick(View v) {
		// Clicks while a slide is running are ignored, because animationDone stays false until
		// something sets it back to true.
		if (festival.animationDone == true) {
			// A black paint with alpha 0 yields the fully transparent colour 0x00000000, so the
			// shadow behind the list is cleared.
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setAlpha(0);
			festival.listShadow.setBackgroundColor(paint.getColor());
		    if (festival.listShown) {
		        // Closing moves the list up by its height; for example, a listHeight of 300 gives
		        // a slide from 0 to -300.
		        festival.listDirection = -festival.listHeight;
		        festival.rotateDownAnimation.setFillAfter(true);
		        festival.comboButton.startAnimation(festival.rotateDownAnimation);
		        festival.rotateDownAnimation.setRepeatCount(0);
		    } else {
		    	festival.listView.setVisibility(View.VISIBLE);
		    	// Before Ice Cream Sandwich the opening offset is 0, so the list appears without
		    	// moving.
		    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
		    		festival.listDirection = 0;
		    	}else{
		    		festival.listDirection = festival.listHeight;
		    	}
		        festival.rotateAnimation.setFillAfter(true);
		        festival.comboButton.startAnimation(festival.rotateAnimation);
		        festival.rotateAnimation.setRepeatCount(0);
		    }
		    festival.listAnimation = new TranslateAnimation(0, 0, 0, festival.listDirection);
		    festival.listAnimation.setDuration(500);
		    festival.listAnimation.setFillEnabled(true);
		    UPGreatFestival.OffsetAnimationListener animationListener = festival.new OffsetAnimationListener(festival.listView, festival.listDirection , festival);
		    festival.listAnimation.setAnimationListener(animationListener);
		    festival.listView.startAnimation(festival.listAnimation);
		    festival.listShown = !festival.listShown;
		    festival.animationDone = false;
		}
	}
}
