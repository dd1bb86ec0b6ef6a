/*
 * Floating action button tied to a FloatingActionsMenu: whenever its icon is requested, the base
 * icon is wrapped in a RotatingDrawable, and the menu's rotatingDrawable field is set to that
 * wrapper, so the menu holds the same instance the button displays.
 */
package com.selrefen.android.oc2.SNS.UI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.OvershootInterpolator;

class MenuActionButton extends FloatingActionButton {

	final FloatingActionsMenu menu;
	
	MenuActionButton(FloatingActionsMenu menu, Context context) {
		super(context);
		this.menu = menu;
	}

	@Override
	void updateBackground() {
		super.updateBackground();
	}

	@Override
	Drawable getIconDrawable() {
		final FloatingActionsMenu.RotatingDrawable rotatingDrawable = new FloatingActionsMenu.RotatingDrawable(super
				.getIconDrawable());
		// Each call makes a new wrapper and replaces the menu's reference with it.
		this.menu.rotatingDrawable = rotatingDrawable;

		new OvershootInterpolator();

		return rotatingDrawable;
	}
}
