/*
 * Only closes the dialog when clicked; the stored task field is not read by onClick at all.
 */
package com.selrefen.android.oc2.old_login;

import android.content.DialogInterface;

class DismissNoticeListener implements DialogInterface.OnClickListener {
	final SimpleLoginTask task;

	DismissNoticeListener(SimpleLoginTask simplelogintask) {
		task = simplelogintask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
