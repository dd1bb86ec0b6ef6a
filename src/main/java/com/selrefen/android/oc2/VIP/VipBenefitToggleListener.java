package com.selrefen.android.oc2.VIP;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Runs one open or close step: it slides the option list and rotates the combo arrow.
 */
class VipBenefitToggleListener implements View.OnClickListener {

    final VipBenefitView benefitView;

    VipBenefitToggleListener(final VipBenefitView b) {
        this.benefitView = b;
    }

    @Override
    public void onClick(final View v) {

        // Clicks do nothing unless isAnimating is true. The flag is cleared at the end, so repeat
        // clicks are ignored until it is set true again.
        if (benefitView.isAnimating) {
            // Alpha 0 makes the shadow fully transparent.
            Paint myPaint = new Paint();
            myPaint.setColor(Color.BLACK);
            myPaint.setAlpha(0);
            benefitView.shadowView.setBackgroundColor(myPaint.getColor());
            benefitView.toggleButton.setEnabled(true);

            if (benefitView.isExpanded) {

                // Collapsing slides up by menuHeight. Expanding slides down by menuHeight, or by 0
                // below API 14.
                benefitView.animOffset = -benefitView.menuHeight;

                benefitView.rotateDownAnimation.setFillAfter(true);
                benefitView.comboImage
                        .startAnimation(benefitView.rotateDownAnimation);
                benefitView.rotateDownAnimation
                        .setRepeatCount(Animation.INFINITE);
            } else {
                benefitView.optionList.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    benefitView.animOffset = 0;
                } else {
                    benefitView.animOffset = benefitView.menuHeight;
                }

                benefitView.rotateAnimation.setFillAfter(true);
                benefitView.comboImage
                        .startAnimation(benefitView.rotateAnimation);
                benefitView.rotateAnimation.setRepeatCount(Animation.INFINITE);
            }

            benefitView.slideInAnimation = new TranslateAnimation(0, 0, 0,
                    benefitView.animOffset);
            benefitView.slideInAnimation.setDuration(500);
            benefitView.slideInAnimation.setFillEnabled(true);
            // The end listener receives the same offset the animation uses.
            final VipBenefitView.AnimationEndListener endListener = benefitView.new AnimationEndListener(
                    benefitView.optionList, benefitView.animOffset, benefitView);

            benefitView.slideInAnimation.setAnimationListener(endListener);

            benefitView.optionList
                    .startAnimation(benefitView.slideInAnimation);
            // Flips isExpanded for the next click.
            benefitView.isExpanded = benefitView.isExpanded ? false : true;
            benefitView.isAnimating = false;
        } 
    }
}
