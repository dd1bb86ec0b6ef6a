/*
 * Dialog button handler for the residuum point screen. It dismisses the dialog and then starts a
 * LoginAsyncTask built from that activity and its handler.
 */
package com.selrefen.android.oc2.MY;

import android.content.DialogInterface;

import com.selrefen.android.app.LoginAsyncTask;

class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {

	final String message;
	final MyResiduumPointView activity;

	ConfirmClickListener(MyResiduumPointView myresiduumpointview, String s)
	{
		super();
		activity = myresiduumpointview;
		message = s;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		// Both branches differ only in the boolean argument, which copies the activity's agreed
		// flag at the moment of the click.
		if(activity.agreed) {
			(new LoginAsyncTask(activity, activity.handler, true)).execute(new String[]{});
		} else {
			(new LoginAsyncTask(activity, activity.handler, false)).execute(new String[]{});
		}
		if(message != null && message.equals("네트워크에 연결할 수 없습니다."))
		{
		}
	}
}
