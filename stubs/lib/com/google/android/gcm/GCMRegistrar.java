/*
 * Stand-in for an outside library that can't be had: the registrar of the push library
 * (com.google.android.gcm). Only the members the app calls are here. It checks what can be checked
 * on the device itself and sends the registration request to the push service's package; no push
 * service answers here, so a registration id arrives only when a REGISTRATION intent is delivered
 * to GCMBroadcastReceiver.
 */
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class GCMRegistrar {

	static final String PUSH_SERVICE_PACKAGE = "com.google.android.gsf";
	static final String INTENT_TO_REGISTER = "com.google.android.c2dm.intent.REGISTER";
	static final String EXTRA_APPLICATION_PENDING_INTENT = "app";
	static final String EXTRA_SENDER = "sender";

	private GCMRegistrar() {
	}

	/** Throws if the device's Android version has no push support (below API 8). */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
					+ Build.VERSION.SDK_INT + ")");
		}
	}

	/** Throws if the app's manifest declares no GCMBroadcastReceiver. */
	public static void checkManifest(Context context) {
		String packageName = context.getPackageName();
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_RECEIVERS);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Could not get receivers for package " + packageName);
		}
		if (info.receivers != null) {
			for (ActivityInfo receiver : info.receivers) {
				if (GCMBroadcastReceiver.class.getName().equals(receiver.name)) {
					return;
				}
			}
		}
		throw new IllegalStateException("No receiver " + GCMBroadcastReceiver.class.getName()
				+ " declared for package " + packageName);
	}

	/** Asks the push service to register the app for the given sender ids. */
	public static void register(Context context, String... senderIds) {
		StringBuilder senders = new StringBuilder();
		for (String senderId : senderIds) {
			if (senders.length() > 0) {
				senders.append(',');
			}
			senders.append(senderId);
		}
		Intent intent = new Intent(INTENT_TO_REGISTER);
		intent.setPackage(PUSH_SERVICE_PACKAGE);
		int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
		intent.putExtra(EXTRA_APPLICATION_PENDING_INTENT,
				PendingIntent.getBroadcast(context, 0, new Intent(), flags));
		intent.putExtra(EXTRA_SENDER, senders.toString());
		context.startService(intent);
	}
}
