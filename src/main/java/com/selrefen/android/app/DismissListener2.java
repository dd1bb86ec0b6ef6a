/*
 * Button listener for CardBarcodeTask's error dialog; a click only dismisses the dialog.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class DismissListener2 implements DialogInterface.OnClickListener {
	final CardBarcodeTask task;
	DismissListener2(CardBarcodeTask task) {
		this.task = task;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
