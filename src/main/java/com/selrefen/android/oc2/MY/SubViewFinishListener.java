/*
 * Dialog button listener that closes the dialog first and then finishes the owning
 * MySubViewControl.
 */
package com.selrefen.android.oc2.MY;

import android.content.DialogInterface;

/* Finish MySubViewControl. */
class SubViewFinishListener implements DialogInterface.OnClickListener {

	final MySubViewControl control;

	SubViewFinishListener(MySubViewControl control) {
		this.control = control;
	}

	public void onClick(DialogInterface dialog, int id) {

		dialog.dismiss();
		control.finish();

	}

}
