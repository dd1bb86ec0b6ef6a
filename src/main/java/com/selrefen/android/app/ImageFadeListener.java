/*
 * Animation listener that does work only when the animation ends. It then posts a
 * FlipAnimationRunnable with the hide flag, image view and layout to the image view's queue, so
 * that step runs after the current callback returns.
 */
package com.selrefen.android.app;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class ImageFadeListener implements Animation.AnimationListener {

	private boolean hide;
	ImageView imageView;
	RelativeLayout layout;

	public ImageFadeListener(boolean hide, ImageView view, RelativeLayout layout) {
		this.hide = hide;
		this.imageView = view;
		this.layout = layout;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		imageView.post(new FlipAnimationRunnable(hide, imageView, layout));
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
