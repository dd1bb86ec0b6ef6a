/*
 * Opens DialogWebView from the rating screen with FORWHAT set to GRADE as the selector extra.
 */
package com.selrefen.android.oc2.MY;

import android.content.Intent;
import android.view.View;

import com.selrefen.android.app.DialogWebView;

class ForecastClickListener implements View.OnClickListener {
	final MyRatingControl activity;

	ForecastClickListener(MyRatingControl myratingcontrol)
	{
		super();

		activity = myratingcontrol;
	}

	@Override
	public void onClick(View view)
	{
		// The button is disabled before launching, so repeated taps cannot start several copies of
		// the web dialog.
		activity.forecastGradeView.setEnabled(false);
		Intent in = new Intent(activity, DialogWebView.class);
		in.putExtra("FORWHAT", "GRADE");
		activity.startActivity(in);
	}
}
