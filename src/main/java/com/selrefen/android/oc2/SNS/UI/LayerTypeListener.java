/*
 * Animator listener that puts the target view on a hardware layer when an animation starts and
 * returns it to no layer when the animation ends, so the view is drawn from a cached layer while
 * it moves.
 */
package com.selrefen.android.oc2.SNS.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LayerTypeListener extends AnimatorListenerAdapter {

	final FloatingActionsMenu.ChildLayoutParams menu;
    final View target;
    
    LayerTypeListener (final FloatingActionsMenu.ChildLayoutParams menu, View target) {
    	this.menu = menu;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        target.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        target.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
