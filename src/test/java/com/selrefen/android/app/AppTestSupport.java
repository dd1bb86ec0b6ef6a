package com.selrefen.android.app;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-in server, the user's permission grants, and time for the app's requests. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Starts the stand-in server of stubs/ (the app's hosts point at it through the JVM's hosts file). */
	public static void startServer() {
		stubs.StubServer.start();
	}

	/**
	 * Screen frames come with the clock instead of all at once whenever the main looper idles: the notice
	 * ticker's animations chain into each other for as long as the screen shows.
	 */
	public static void framesWithTheClock() {
		ShadowChoreographer.setPaused(true);
	}

	/** The permissions the main screen asks for, granted as the user would in its permission layer. */
	public static void grantPermissions() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * What a screen that MainActivity opens finds: the stand-in server, the permissions granted, and the image
	 * loader set up (MainActivity sets it up before it opens any of them) with nothing cached yet: the loader is
	 * one per process, and an earlier test's pictures would otherwise be shown without a request.
	 */
	public static void startServerAsMainActivityLeavesIt() {
		startServer();
		grantPermissions();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	/** The member the tests log in as (the stand-in server's M1001), as a finished login leaves the user record. */
	public static GlobalClass logIn() {
		GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
		app.loginInfo.logonState = 1;
		app.loginInfo.memberId = "M1001";
		app.loginInfo.memberType = "01";
		app.loginInfo.authKey = "AUTH-7";
		return app;
	}

	/** Lets the app's background requests answer and their results reach the main thread. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// the app's clock moves with the wall clock, so its animations and delayed messages run
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * The activity the screen started last, taken now if there is one, else waiting up to 10 s for the app's
	 * requests to answer; null if none. (Robolectric hands out the latest start first.)
	 */
	public static Intent nextStarted(ShadowActivity screen) {
		Intent next = screen.getNextStartedActivity();
		for (int i = 0; i < 100 && next == null; i++) {
			settle(100);
			next = screen.getNextStartedActivity();
		}
		return next;
	}

	/**
	 * The activity the screen starts for a result after what the caller just did: it lets the app run 0.1 s first
	 * (an earlier start for a result that the caller did not take would otherwise be handed out), then up to 10 s
	 * in all; null if none.
	 */
	public static ShadowActivity.IntentForResult nextStartedForResult(ShadowActivity screen) {
		ShadowActivity.IntentForResult next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			settle(100);
			next = screen.getNextStartedActivityForResult();
		}
		return next;
	}

	/** Waits up to 10 s until the stand-in server has a request to that path. */
	public static void waitForRequest(String path) {
		for (int i = 0; i < 100 && stubs.StubServer.requestsTo(path).isEmpty(); i++) {
			settle(100);
		}
	}

	/** The query string of the last request to that path (which must have one). */
	public static String lastQuery(String path) {
		List<Map<String, Object>> requests = stubs.StubServer.requestsTo(path);
		assertTrue("no request to " + path, requests.size() > 0);
		return String.valueOf(requests.get(requests.size() - 1).get("query"));
	}

	/** The message text of one of the app's dialogs (the message view of its dialog layouts). */
	public static String messageOf(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}
}
