/*
 * Quits the app when the dialog button is pressed. It closes the dialog, moves the task to the
 * background, finishes this activity and those below it with the same affinity, then ends the
 * process.
 */
package com.selrefen.android.oc2.UP;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class ExitDialogClickListener2 implements DialogInterface.OnClickListener
{

	final UpGreatCulture culture;

	ExitDialogClickListener2(UpGreatCulture culture) {
		this.culture = culture;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		culture.moveTaskToBack(true);
		ActivityCompat.finishAffinity(culture);
		System.exit(0);
	}
}
