/*
 * Closes the HotFriday screen when its view is clicked, then plays the slide-out-left exit
 * animation.
 */
package com.selrefen.android.oc2.DOWN;

import android.view.View;

import com.selrefen.android.app.R;

class BackClickListener implements View.OnClickListener {
	final HotFriday activity;

	BackClickListener(HotFriday act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}

}
