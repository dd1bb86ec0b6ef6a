/*
 * Stand-in for an outside library that can't be had: the push library's broadcast receiver
 * (com.google.android.gcm). It hands every push intent to the app's GCMIntentService, which lives
 * in the app's package.
 */
package com.google.android.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		deliver(context, intent);
		if (isOrderedBroadcast()) {
			setResult(Activity.RESULT_OK, null, null);
		}
	}

	/** Hands a push intent to the app's service, <the app's package>.GCMIntentService. */
	static void deliver(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		context.startService(intent);
	}
}
