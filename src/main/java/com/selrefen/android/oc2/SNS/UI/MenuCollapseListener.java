/*
 * Click listener that collapses the FloatingActionsMenu it was built with, on every click.
 */
package com.selrefen.android.oc2.SNS.UI;

import android.view.View;

class MenuCollapseListener implements View.OnClickListener {

	final FloatingActionsMenu menu;
	
	MenuCollapseListener(FloatingActionsMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v) {
		this.menu.collapse();
	}
}
