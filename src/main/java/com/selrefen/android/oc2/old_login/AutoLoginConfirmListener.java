/*
 * Click action for the dialog built by CheckDialogBuilder. It starts a LoginAsyncTask tied to the
 * builder's handler, passing whether the builder's checkbox is ticked, and then dismisses the
 * dialog.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.content.DialogInterface;

import com.selrefen.android.app.LoginAsyncTask;

class AutoLoginConfirmListener implements DialogInterface.OnClickListener {
	final CheckDialogBuilder builder;
	final Activity activity;
	
	AutoLoginConfirmListener(CheckDialogBuilder builder, Activity activity) {
		this.builder = builder;
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which){
		// The checkbox is read at click time, so the task gets the state the user left it in while
		// the dialog was open; both branches differ only in that boolean argument.
		boolean toggleState = builder.checkBox.isChecked();
		if (toggleState){
			LoginAsyncTask task = new LoginAsyncTask(activity, builder.handler, true);
			task.execute(new String[0]);
		} else if (!toggleState){
			LoginAsyncTask task = new LoginAsyncTask(activity, builder.handler, false);
			task.execute(new String[0]);
		}
		dialog.dismiss();
	}
}
