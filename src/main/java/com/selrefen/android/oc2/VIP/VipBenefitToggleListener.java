/*
 * Shows and hides the option list with a 500 ms vertical slide while rotating the combo image. It
 * works through state kept on VipBenefitView: animationReady, toggled, listHeight, menuOffset and
 * slideInAnimation. Each accepted click builds a new slide whose AnimationEndListener gets the
 * list, the offset used and the view.
 */
package com.selrefen.android.oc2.VIP;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class VipBenefitToggleListener implements View.OnClickListener {

    final VipBenefitView benefitView;

    VipBenefitToggleListener(final VipBenefitView b) {
        this.benefitView = b;
    }

    @Override
    public void onClick(final View v) {

        // Clicks do nothing unless animationReady is true. The flag is cleared at the end, so repeat
        // clicks are ignored until it is set true again.
        if (benefitView.animationReady) {
            // Black with alpha 0 is a fully transparent color, so the shadow view is cleared and
            // the list takes touches again.
            Paint myPaint = new Paint();
            myPaint.setColor(Color.BLACK);
            myPaint.setAlpha(0);
            benefitView.shadowView.setBackgroundColor(myPaint.getColor());
            benefitView.listView.setEnabled(true);

            if (benefitView.toggled) {

                // Collapsing slides up by listHeight. Expanding slides down by listHeight, or by 0
                // below API 14.
                benefitView.menuOffset = -benefitView.listHeight;

                // setFillAfter keeps the arrow at its end angle once the rotation is done.
                benefitView.rotateDownAnimation.setFillAfter(true);
                benefitView.comboImage
                        .startAnimation(benefitView.rotateDownAnimation);
                benefitView.rotateDownAnimation
                        .setRepeatCount(0);
            } else {
                // The list is made visible before it expands so the slide can be seen.
                benefitView.optionList.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    benefitView.menuOffset = 0;
                } else {
                    benefitView.menuOffset = benefitView.listHeight;
                }

                benefitView.rotateAnimation.setFillAfter(true);
                benefitView.comboImage
                        .startAnimation(benefitView.rotateAnimation);
                benefitView.rotateAnimation.setRepeatCount(0);
            }

            // Moves only on the y axis from 0 to menuOffset: with listHeight 300, expanding moves
            // down 300 px and collapsing moves up 300 px.
            benefitView.slideInAnimation = new TranslateAnimation(0, 0, 0,
                    benefitView.menuOffset);
            benefitView.slideInAnimation.setDuration(500);
            benefitView.slideInAnimation.setFillEnabled(true);
            // AnimationEndListener is an inner class of VipBenefitView, so it is created through
            // that instance, and it gets the offset of this run.
            final VipBenefitView.AnimationEndListener endListener = benefitView.new AnimationEndListener(
                    benefitView.optionList, benefitView.menuOffset, benefitView);

            benefitView.slideInAnimation.setAnimationListener(endListener);

            benefitView.optionList
                    .startAnimation(benefitView.slideInAnimation);
            // Flips toggled for the next click.
            benefitView.toggled = benefitView.toggled ? false : true;
            benefitView.animationReady = false;
        } 
    }
}
