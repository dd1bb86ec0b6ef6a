/*
 * Opens or closes the drop-down option menu on each tap while canToggle is true. It first clears
 * the dim shadow and re-enables the list, picks a slide offset from menuOpen, rotates the combo
 * icon, then starts a 500 ms slide whose end is handled by SlideAnimationListener.
 */
package com.selrefen.android.oc2.DOWN.MobileShop;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.animation.TranslateAnimation;

class MenuToggleListener implements View.OnClickListener {
	final DownMobileShoppingView owner;

	MenuToggleListener(DownMobileShoppingView main) {
		this.owner = main;
	}

	@Override
	public void onClick(View v) {
		if (this.owner.canToggle) {
			Paint layer = new Paint();
			layer.setColor(Color.BLACK);
			layer.setAlpha(0);

			this.owner.listShadow.setBackgroundColor(layer.getColor());
			this.owner.shoppingList.setEnabled(true);

			if (this.owner.menuOpen) {
				// Closing: e.g. menuHeight 300 gives offset -300, sliding the menu back up by its
				// height.
				this.owner.menuOffset = -this.owner.menuHeight;
				this.owner.rotateDownAnim.setFillAfter(true);
				this.owner.comboIcon.startAnimation(this.owner.rotateDownAnim);
				this.owner.rotateDownAnim.setRepeatCount(0);

			} else {
				this.owner.optionList.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					this.owner.menuOffset = 0;
				else
					this.owner.menuOffset = this.owner.menuHeight;
				this.owner.rotateUpAnim.setFillAfter(true);
				this.owner.comboIcon.startAnimation(this.owner.rotateUpAnim);
				this.owner.rotateUpAnim.setRepeatCount(0);

			}

			// 슬라이드 애니메이션


			this.owner.slideAnim = new TranslateAnimation(0, 0, 0, this.owner.menuOffset);
			this.owner.slideAnim.setDuration(500);
			this.owner.slideAnim.setFillEnabled(true);

			DownMobileShoppingView.SlideAnimationListener slideListener = this.owner.new SlideAnimationListener(this.owner.optionList, this.owner.menuOffset, this.owner);
			this.owner.slideAnim.setAnimationListener(slideListener);
			this.owner.optionList.startAnimation(this.owner.slideAnim);
			// State flips and toggling locks now; SlideAnimationListener unlocks it when the slide
			// ends, so a second tap mid-slide is ignored.
			this.owner.menuOpen = !this.owner.menuOpen;
			this.owner.canToggle = false;
		}
	}
}
