/*
 * Dismisses the dialog and opens MainActivity with CLEAR_TOP and SINGLE_TOP, so the activities
 * above an existing instance are cleared. A fixed message string adds KILL_ACT=true. The intent is
 * built from the stored context and started from the task's activity.
 */
package com.selrefen.android.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class RestartMainListener implements DialogInterface.OnClickListener {
	final CardBarcodeTask task;
	final Context context;
	final String message;
	RestartMainListener(CardBarcodeTask task, Context ctx, String msg) {
		this.task = task;
		this.context = ctx;
		this.message = msg;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		if(message != null && message.equals("\ub124\ud2b8\uc6cc\ud06c\uc5d0 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.")) {
			intent.putExtra("KILL_ACT",true);
		}
		task.activity.startActivity(intent);
	}
}
