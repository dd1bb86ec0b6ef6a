/*
 * Dialog button handler that closes the dialog, brings MainActivity forward and finishes the given
 * activity. With this flag pair, an existing MainActivity in the task receives the intent and the
 * activities above it are cleared, instead of a new copy being stacked on top.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.selrefen.android.app.MainActivity;

public class MainNavigateClickListener implements DialogInterface.OnClickListener {
	final Activity activity;
	public MainNavigateClickListener(Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent main = new Intent(activity, MainActivity.class);
		main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(main);
		activity.finish();
	}

}
