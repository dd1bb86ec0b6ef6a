/*
 * On an SSL error dialog, cancels the paused load, closes the dialog, and finishes the VIP choice
 * view that owns the panel.
 */
package com.selrefen.android.oc2.MY;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class VipSslCancelListener implements DialogInterface.OnClickListener {

	final MyVipChoiceView.VipChoicePanel panel;
	final SslErrorHandler handler;

	VipSslCancelListener(
			MyVipChoiceView.VipChoicePanel myVipChoiceView, SslErrorHandler handler) {

		this.panel = myVipChoiceView;
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int id) {

		handler.cancel();
		dialog.dismiss();
		// The view is reached through the panel; the cancel must come first so that the web view
		// is not left waiting.
		panel.view.finish();

	}
}
