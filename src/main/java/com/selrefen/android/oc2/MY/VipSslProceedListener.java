/*
 * On an SSL error dialog, lets the VIP choice panel's load continue and closes the dialog. Unlike
 * the cancel listener, it leaves the view open.
 */
package com.selrefen.android.oc2.MY;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/* SslProceed dialog listener */
class VipSslProceedListener implements DialogInterface.OnClickListener {

	final MyVipChoiceView.VipChoicePanel panel;
	final SslErrorHandler handler;

	VipSslProceedListener(
			MyVipChoiceView.VipChoicePanel myVipChoiceView, SslErrorHandler handler) {

		this.panel = myVipChoiceView;
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int id) {

		// proceed releases the paused request; no further action is taken on the panel.
		handler.proceed();
		dialog.dismiss();

	}
}
