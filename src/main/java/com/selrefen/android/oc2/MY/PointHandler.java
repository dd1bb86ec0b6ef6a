/*
 * Message handler for the residuum point screen. Every message it receives finishes that activity,
 * whatever its what or arguments.
 */
package com.selrefen.android.oc2.MY;

import android.os.Handler;
import android.os.Message;

class PointHandler extends Handler {

	final MyResiduumPointView activity;

	PointHandler(MyResiduumPointView myresiduumpointview)
	{
		
		super();

		activity = myresiduumpointview;
	}

	@Override
	public void handleMessage(Message message)
	{
		activity.finish();
	}
}
