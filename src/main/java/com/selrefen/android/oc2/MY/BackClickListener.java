/*
 * Closes the owning rating activity on click, then replaces its exit transition with a
 * no-change-in and slide-left-out animation pair.
 */
package com.selrefen.android.oc2.MY;

import android.view.View;

import com.selrefen.android.app.R;

class BackClickListener implements View.OnClickListener {
	final MyRatingControl activity;

	BackClickListener(MyRatingControl myratingcontrol)
	{
		super();

		activity = myratingcontrol;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
		// This must follow finish() so that it applies to the closing transition.
		activity.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}
}
