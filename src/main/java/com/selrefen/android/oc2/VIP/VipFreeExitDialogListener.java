/*
 * Dialog button handler that dismisses the dialog, moves the task back, finishes every activity in
 * the VipFreeView's task affinity and ends the process.
 */
package com.selrefen.android.oc2.VIP;

import android.content.DialogInterface;

// 다이얼로그 버튼 클릭 시 애플리케이션을 종료함
class VipFreeExitDialogListener implements
		android.content.DialogInterface.OnClickListener {

	// CONSTRUCTOR
	final VipFreeView view;

	VipFreeExitDialogListener(VipFreeView viewRef) {
		view = viewRef;
	}
	// -------------------------------------------------------------------------------
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		view.moveTaskToBack(true);

		android.support.v4.app.ActivityCompat.finishAffinity(view);

		System.exit(0);
	}
	// -------------------------------------------------------------------------------

}
