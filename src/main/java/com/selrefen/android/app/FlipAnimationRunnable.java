/*
 * Flips between an image and a layout that occupy the same place. One view is hidden and the other
 * is shown and focused, then the shown one turns from edge-on to flat around the image's center
 * over 500 ms.
 */
package com.selrefen.android.app;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class FlipAnimationRunnable implements Runnable {
    private boolean showingBack;
    ImageView targetView;
    RelativeLayout flipLayout;
    
    public FlipAnimationRunnable(boolean showingBack, ImageView iv, RelativeLayout rl) {
    	this.showingBack = showingBack;
    	this.targetView = iv;
    	this.flipLayout = rl;
    }

    @Override
    public void run() {
        // Find the center of the container
        final float centerX = targetView.getWidth() / 2.0f;
        final float centerY = targetView.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        final Rotate3dAnimation rotation;                        
    	// The back layout comes in from -90 degrees and the image comes in from +90, so the two
    	// directions turn opposite ways.
    	if(showingBack) {
            targetView.setVisibility(View.GONE);
            flipLayout.setVisibility(View.VISIBLE);
            flipLayout.requestFocus();
                
            rotation = new Rotate3dAnimation(-90, 0, centerX, centerY);
        } else {
        	flipLayout.setVisibility(View.GONE);
        	targetView.setVisibility(View.VISIBLE);
        	targetView.requestFocus();
                
            rotation = new Rotate3dAnimation(90, 0, centerX, centerY);
        }

        rotation.setDuration(500);
        // fillAfter keeps the view at its flat end state after the animation finishes, and the
        // decelerating interpolator slows the turn as it reaches 0 degrees.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());
                                        
        if(showingBack)
        	flipLayout.startAnimation(rotation);
        else
        	targetView.startAnimation(rotation);
    	
    }
}
