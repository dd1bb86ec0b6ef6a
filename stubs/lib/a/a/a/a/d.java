/*
 * Stand-in for an outside library that can't be had: the crash-reporting kit's entry point
 * (obfuscated name a.a.a.a.d). Only the member the app calls is here. There is no report server:
 * an uncaught exception is written to the log, then passed on to the handler that was in place.
 */
package a.a.a.a;

import android.content.Context;
import android.util.Log;

public class d {

	private static d instance;

	private final Context context;
	private final com.a.a.a_2 kit;

	private d(Context context, com.a.a.a_2 kit) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.kit = kit;
	}

	/** Starts the kit once per process; later calls return the running instance. */
	public static synchronized d a(Context context, com.a.a.a_2 kit) {
		if (instance == null) {
			instance = new d(context, kit);
			final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable error) {
					Log.e("CrashKit", "uncaught exception in " + thread.getName(), error);
					if (previous != null) {
						previous.uncaughtException(thread, error);
					}
				}
			});
		}
		return instance;
	}
}
