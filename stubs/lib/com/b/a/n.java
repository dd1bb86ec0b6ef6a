/*
 * Stand-in for an outside library that can't be had: the in-app popup/notice SDK the app calls
 * under its obfuscated name com.b.a.n. Only the members the app calls are here. No notice server
 * is known, so a session shows nothing; it keeps its open/closed state and answers the destroy
 * call on the caller's handler.
 */
package com.b.a;

import android.app.Activity;
import android.os.Handler;

public class n {

	private final Activity activity;
	private final String serviceId;
	private final String appVersion;
	private final String channelType;
	private final String channelId;
	private final boolean debug;
	private boolean started = false;

	private n(Activity activity, String serviceId, String appVersion, String channelType,
			String channelId, boolean debug) {
		this.activity = activity;
		this.serviceId = serviceId;
		this.appVersion = appVersion;
		this.channelType = channelType;
		this.channelId = channelId;
		this.debug = debug;
	}

	/** Creates a session for the given service, app version and channel. */
	public static n a(Activity activity, String serviceId, String appVersion, String channelType,
			String channelId, boolean debug) {
		return new n(activity, serviceId, appVersion, channelType, channelId, debug);
	}

	/** Starts the session (the launch notices would be shown here). */
	public void b() {
		started = true;
	}

	/** Ends the session before the app exits. */
	public void c() {
		started = false;
	}

	/** Ends the session when the activity is destroyed and tells the handler it is done. */
	public void a(Handler handler) {
		started = false;
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}
}
