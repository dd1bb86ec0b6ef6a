/*
 * Dialog button handler that only dismisses the external-link warning; the stored click listener
 * is kept but not read here.
 */
package com.selrefen.android.oc2.DOWN.MobileShop;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final ShoppingItemClickListener owner;

	CancelDialogListener(ShoppingItemClickListener main) {
		this.owner = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
