/*
 * Stand-in for an outside library that can't be had: the registrar of the push library
 * (com.google.android.gcm). Only the members the app calls are here. It checks what can be checked
 * on the device itself. No push service can be reached here, so register() answers in its place:
 * it makes a registration id on the device and hands the REGISTRATION result to the app's
 * GCMIntentService the way GCMBroadcastReceiver hands over the push service's results.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {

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

	/**
	 * Registers the app for the given sender ids: the id is made here (the sender ids, the app's
	 * package and a random part) and delivered to the app's service as a REGISTRATION intent.
	 */
	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		StringBuilder senders = new StringBuilder();
		for (String senderId : senderIds) {
			if (senders.length() > 0) {
				senders.append(',');
			}
			senders.append(senderId);
		}
		String seed = senders + "|" + context.getPackageName() + "|" + UUID.randomUUID();
		String registrationId = "APA91" + UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
		Intent result = new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		result.addCategory(context.getPackageName());
		result.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
		GCMBroadcastReceiver.deliver(context, result);
	}
}
