/*
 * Closes the app: it dismisses the dialog, moves the task to the back, finishes this activity and
 * those below it with the same affinity, then ends the process.
 */
package com.selrefen.android.oc2.DOWN.CommService;

import android.content.DialogInterface;

/** 권한 안내 다이얼로그의 확인 버튼 리스너 (앱 종료) */
class ExitDialogListener implements DialogInterface.OnClickListener{

	final DownCommunicationServiceView activity;
	
	ExitDialogListener(DownCommunicationServiceView act){
		activity = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		activity.moveTaskToBack(true);
		android.support.v4.app.ActivityCompat.finishAffinity(activity);
		System.exit(0);
		
	}

}
