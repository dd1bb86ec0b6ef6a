/*
 * Tests of push through the GCM library: registration, a message broadcast to
 * GCMBroadcastReceiver, and a failed registration. On each path registerGcm or the receiver starts
 * GCMIntentService, which runStartedService takes from Robolectric's started services and runs by
 * hand. The outcome is read from MY_PREF, the app's gcmRegId and the notification manager. The
 * event alert switch eventNotiFlag is saved through saveLoginPrefs before each message, and with
 * it at 0 a message gives no notification.
 */
package com.selrefen.android.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gcm.GCMBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: registration through the push library and the messages it hands to GCMIntentService. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	GlobalClass app;
	SharedPreferences myPref;
	ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		app = (GlobalClass) RuntimeEnvironment.getApplication();
		myPref = app.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Started services are cleared so getNextStartedService later gives only what this test's
		// own calls started.
		shadowOf(app).clearStartedServices();
	}

	/** Runs the service the library started for an intent, as Android would, until its work is done. */
	void runStartedService() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// create() and startCommand(0, 1) deliver the intent as Android would; settle then gives
		// any work the service hands off half a second to complete.
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
		AppTestSupport.settle(500);
	}

	/** A message as the push service broadcasts it to the library's receiver. */
	void receive(String title) throws Exception {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		message.addCategory(app.getPackageName());
		// Title and content go URL-encoded in UTF-8, and the notification checks expect them
		// decoded; menutype, disptype, vendorcode and linkurl are copied into the deep link.
		message.putExtra("title", URLEncoder.encode(title, "utf-8"));
		message.putExtra("content", URLEncoder.encode("이번 주 영화 할인을 확인하세요", "utf-8"));
		message.putExtra("menutype", "mv");
		message.putExtra("disptype", "3");
		message.putExtra("vendorcode", "V100");
		message.putExtra("login", "N");
		message.putExtra("linkurl", "https://app.membership.example/membership/webview/event");
		// The receiver is called directly with the broadcast; it starts GCMIntentService, which
		// runStartedService then runs.
		new GCMBroadcastReceiver().onReceive(app, message);
		runStartedService();
	}

	@Test
	public void registrationSavesTheIdOnce() {
		// The first registerGcm stores an id under regIdKey in MY_PREF and in gcmRegId; the id is
		// only checked for its APA91 prefix and a length over 20. The second call starts no
		// service, as the id is already stored.
		app.registerGcm();
		runStartedService();
		String id = myPref.getString(app.regIdKey, "");
		assertTrue(id, id.startsWith("APA91") && id.length() > 20);
		assertEquals(id, app.gcmRegId);

		app.registerGcm();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void messageBecomesANotificationThatOpensTheDeepLink() throws Exception {
		// With event alerts on and saved, the message gives exactly one notification, whose title
		// and text are the decoded extras.
		app.eventNotiFlag = 1;
		app.saveLoginPrefs();
		receive("영화 할인 이벤트");
		assertEquals(1, notifications.size());
		Notification note = notifications.getAllNotifications().get(0);
		assertEquals("영화 할인 이벤트", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("이번 주 영화 할인을 확인하세요", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// the tap opens OllehScheme with the deep link, which hands it to the main screen
		Intent tap = shadowOf(note.contentIntent).getSavedIntent();
		// The content intent's saved intent opens OllehScheme with a ktmembershipsns URI whose
		// query holds menutype, disptype, vendorcode and linkurl from the message.
		assertEquals(OllehScheme.class.getName(), tap.getComponent().getClassName());
		android.net.Uri link = tap.getData();
		assertEquals("ktmembershipsns", link.getScheme());
		assertEquals("mv", link.getQueryParameter("menutype"));
		assertEquals("3", link.getQueryParameter("disptype"));
		assertEquals("V100", link.getQueryParameter("vendorcode"));
		assertEquals("https://app.membership.example/membership/webview/event", link.getQueryParameter("linkurl"));
		// OllehScheme, launched with that intent and given 2.5 s, starts MainActivity with the
		// same data string.
		OllehScheme splash = Robolectric.buildActivity(OllehScheme.class, tap).setup().get();
		AppTestSupport.settle(2500);
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(tap.getDataString(), main.getDataString());

		// event alerts off: messages are dropped
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// The earlier notification was cancelled first, so the count below reads only what this
		// message adds; with eventNotiFlag 0 saved, it adds none.
		app.eventNotiFlag = 0;
		app.saveLoginPrefs();
		receive("두 번째 이벤트");
		assertEquals(0, notifications.size());
	}

	@Test
	public void failedRegistrationAndEmptyMessagesLeaveNoTrace() throws Exception {
		// A REGISTRATION broadcast with an error extra still starts the service, but nothing is
		// stored under regIdKey.
		Intent error = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		error.putExtra("error", "ACCOUNT_MISSING");
		new GCMBroadcastReceiver().onReceive(app, error);
		runStartedService();
		assertEquals("", myPref.getString(app.regIdKey, ""));

		app.eventNotiFlag = 1;
		app.saveLoginPrefs();
		// Even with event alerts on, a message with an empty title gives no notification.
		receive("");
		assertEquals(0, notifications.size());
	}
}
