/*
 * Click handler that slides the control's drop-down list open or shut. A click only acts if the
 * previous slide has finished. It then re-enables paging, clears the shadow and enables every
 * existing page's list. Next it picks an offset and an arrow rotation from control.flag, starts a
 * 500 ms translate on the list and flips the flag. animationDone is set false here, and it must be
 * set true again outside this method before the next click has any effect.
 */
package com.selrefen.android.oc2.DOWN;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.selrefen.android.oc2.DOWN.Alliance.AllianceCinemaFragment;
import com.selrefen.android.oc2.DOWN.Alliance.AllianceListFragment;
import com.selrefen.android.oc2.DOWN.Alliance.AllianceMainFragment;
import com.selrefen.android.oc2.DOWN.Alliance.AllianceShoppingFragment;
import com.selrefen.android.oc2.DOWN.Alliance.AllianceThemeParkFragment;
import com.selrefen.android.oc2.DOWN.Alliance.BakeryListFragment;
import com.selrefen.android.oc2.DOWN.Alliance.CafeListFragment;
import com.selrefen.android.oc2.DOWN.Alliance.ConvenienceListFragment;
import com.selrefen.android.oc2.DOWN.Alliance.OtherCategoryListFragment;

class DownPanelToggleListener implements View.OnClickListener {
	
	final DownSubViewControl control;
	
	DownPanelToggleListener(DownSubViewControl control) {
		super();
		this.control = control;
	}
	
	@Override
	public void onClick(View v) {
		
		// Clicks made while a slide is running are ignored, because animationDone stays false
		// until it is reset elsewhere.
		if (control.animationDone) {
			
			// Alpha 0 makes the black fully transparent, so the shadow behind the list is cleared.
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setAlpha(0);
			
			// enable paging.
			control.pager.setPagingEnabled(true);
			control.listShadow.setBackgroundColor(paint.getColor());
			
			// Each page is cast to its own fragment type, so the pairing of page fields and
			// fragment types here must match how the pages are created, or the cast throws.
			if(control.page1 != null){ ((AllianceMainFragment)control.page1).listView.setEnabled(true); }
			if(control.page2 != null){ ((AllianceCinemaFragment)control.page2).listView.setEnabled(true); }
			if(control.page3 != null){ ((OtherCategoryListFragment)control.page3).listView.setEnabled(true); }
			if(control.page4 != null){ ((BakeryListFragment)control.page4).listView.setEnabled(true); }
			if(control.page5 != null){ ((CafeListFragment)control.page5).listView.setEnabled(true); }
			if(control.page6 != null){ ((ConvenienceListFragment)control.page6).listView.setEnabled(true); }
			if(control.page7 != null){ ((AllianceThemeParkFragment)control.page7).listView.setEnabled(true); }
			if(control.page8 != null){ ((AllianceShoppingFragment)control.page8).listView.setEnabled(true); }
			if(control.page9 != null){ ((AllianceListFragment)control.page9).listView.setEnabled(true); }
			
			// When flag is true the list slides up by its height; otherwise it is made visible and
			// slides down, so a list height of 400 gives an offset of -400 or 400.
			if (control.flag) {
				
				control.slideOffset = -control.listHeight;
				
				control.rotateAnimationDown.setFillAfter(true);
				control.comboImage.startAnimation(control.rotateAnimationDown);
				control.rotateAnimationDown.setRepeatCount(0);
				
			} else {
				
				
				control.listView.setVisibility(View.VISIBLE);
				
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // below API 14 the list is not offset
					control.slideOffset = 0 ;
				} else {
					control.slideOffset = control.listHeight;
					
				}
				
				
				control.rotateAnimation.setFillAfter(true);
				control.comboImage.startAnimation(control.rotateAnimation);
				control.rotateAnimation.setRepeatCount(0);
				
			}
			
			// The translate moves only on the Y axis, from zero to slideOffset, and the listener
			// is given the list and the same offset.
			control.slideAnimation = new TranslateAnimation(0f, 0f, 0f, control.slideOffset);
			
			control.slideAnimation.setDuration(500);
			control.slideAnimation.setFillEnabled(true);
			
			control.slideAnimation.setAnimationListener(control.new SlideAnimationListener(control.listView, control.slideOffset, control));
			
			control.listView.startAnimation(control.slideAnimation);
			
			// Flipped after the slide starts, so the next accepted click takes the other branch.
			control.flag = !control.flag;
			control.animationDone = false;
		}
		
	}

}
