/*
 * Redirects to MainActivity the same way as a dialog button handler, but starts it through the
 * OldLoginActivity owner and then finishes a separate Context.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.selrefen.android.app.MainActivity;

class MainRedirectClickListener implements DialogInterface.OnClickListener {
	final OldLoginActivity owner;
	final Context context;
	MainRedirectClickListener(OldLoginActivity owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent main = new Intent(context, MainActivity.class);
		main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The context must be an Activity, because the next step casts it in order to finish it;
		// any other Context makes that cast throw ClassCastException.
		owner.startActivity(main);
		((Activity)context).finish();
	}
}
