/*
 * Click handler for FreeWebView's combo button: it opens or closes the drop-down list by sliding
 * listView vertically over 500 ms while rotating the button. It writes menuState and fadeAnimation
 * on the owner, and hands the same offset to ActionAnimationListener.
 */
package com.selrefen.android.app;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.animation.TranslateAnimation;

class SlideToggleListener implements View.OnClickListener {
	final FreeWebView owner;
	SlideToggleListener(FreeWebView owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(final View v) {		
		// Clicks are ignored while owner.animating is true, so a running slide is not restarted.
		if(owner.animating == false){			
			// Black with alpha 0 is a fully transparent color, which clears the list shadow before
			// either slide.
			final Paint p = new Paint();
			p.setColor(Color.BLACK);
			p.setAlpha(0);
			owner.listShadow.setBackgroundColor(p.getColor());

			if(owner.menuOpen){
				// Closing slides the list up by its height; with listHeight 300 the delta is -300.
				owner.menuState = -owner.listHeight;
				owner.rotateAnimationDown.setFillAfter(true);
				owner.comboButton.startAnimation(owner.rotateAnimationDown);						
				owner.rotateAnimationDown.setRepeatCount(0);								
			}else{
				owner.listView.setVisibility(View.VISIBLE);
				// Below API 14 the opening slide has a zero delta, so the list appears in place;
				// from API 14 it slides down by listHeight.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					owner.menuState = 0;
				}
				else{
				owner.menuState = owner.listHeight;
				}
				owner.rotateAnimation.setFillAfter(true);
				owner.comboButton.startAnimation(owner.rotateAnimation);		
				owner.rotateAnimation.setRepeatCount(0);									
			}
			owner.fadeAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, owner.menuState);
			owner.fadeAnimation.setDuration(500);
			owner.fadeAnimation.setFillEnabled(true);
			final FreeWebView.ActionAnimationListener listener = owner.new ActionAnimationListener(
					owner.listView, owner.menuState, owner);
			owner.fadeAnimation.setAnimationListener(listener);
			owner.listView.startAnimation(owner.fadeAnimation);
		}	
	}
}
