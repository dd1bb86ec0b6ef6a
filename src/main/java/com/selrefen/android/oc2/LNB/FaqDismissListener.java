/*
 * Only dismisses the dialog; the held FAQ activity reference is not used by the click.
 */
package com.selrefen.android.oc2.LNB;

import android.content.DialogInterface;

class FaqDismissListener implements DialogInterface.OnClickListener {

	final LnbFaq faq;

	FaqDismissListener(LnbFaq faq) {
		this.faq = faq;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
