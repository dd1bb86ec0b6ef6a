/*
 * Exit button for an Event_Popup dialog: dismisses the dialog, sends the task to the back,
 * finishes all activities sharing its affinity, then ends the process.
 */
package com.selrefen.android.app;

import android.content.DialogInterface;

class PopupExitListener implements DialogInterface.OnClickListener {
	final Event_Popup popup;

	PopupExitListener(Event_Popup popup) {
		this.popup = popup;
	}
	@Override
    public void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
		popup.moveTaskToBack(true);						
		android.support.v4.app.ActivityCompat.finishAffinity(popup);
		System.exit(0); 
	}

}
