/*
 * Dialog button handler that dismisses the dialog and opens the activity's shellUrl with an
 * ACTION_VIEW intent, so the system picks the app that views it.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenExternalClickListener implements DialogInterface.OnClickListener {
	final CommonWebViewActivity activity;
	OpenExternalClickListener(CommonWebViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Any failure, such as no installed app handling the URI, is swallowed, so the click has
		// no further effect.
		try {
			Intent intent =new  Intent(Intent.ACTION_VIEW,Uri.parse(activity.shellUrl));
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
