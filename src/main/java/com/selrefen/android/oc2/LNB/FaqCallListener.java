/*
 * Dismisses the dialog, then asks the system to place a call to the stored URI through the FAQ
 * activity.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class FaqCallListener implements DialogInterface.OnClickListener {

	final LnbFaq faq;
	final String url;

	FaqCallListener(LnbFaq faq, String url) {
		this.faq = faq;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Any exception while parsing the URI or starting the call is swallowed, so the dialog
		// simply closes.
		try {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
			faq.startActivity(intent);
		} catch (Exception e) {}
	}

}
