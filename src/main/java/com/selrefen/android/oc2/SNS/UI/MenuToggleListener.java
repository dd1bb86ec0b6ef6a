package com.selrefen.android.oc2.SNS.UI;

import android.view.View;

/*
 * Listener that toggles the menu when clicked.
 */
class MenuToggleListener implements View.OnClickListener {

	final FloatingActionsMenu menu;
	
	MenuToggleListener (FloatingActionsMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(View view) {
		this.menu.toggle();
	}
}
