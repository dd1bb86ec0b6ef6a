/*
 * Positive-button handler for the marketing consent dialog that PushStatusCallback builds;
 * pressing it only dismisses that dialog.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final PushStatusCallback listener;
	DismissClickListener(PushStatusCallback pushStatusCallback) {
		this.listener = pushStatusCallback;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
