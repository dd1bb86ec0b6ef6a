package com.selrefen.android.app;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widgets: the small WidgetProvider and the large WidgetProvider2, placed on Robolectric's
 * AppWidgetManager as host and driven by the broadcasts the manifest declares and their own buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetProviderTest {

	static final int SMALL = 41;
	static final int LARGE = 42;

	GlobalClass app;
	AppWidgetManager manager;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		stubs.StubServer.requestLog().clear();
		app = (GlobalClass) RuntimeEnvironment.getApplication();
		manager = AppWidgetManager.getInstance(app);
		// what earlier widget broadcasts in this JVM left in the providers' static state
		WidgetProvider.barcodeBitmap = null;
		WidgetProvider2.barcodeBitmap = null;
		WidgetProvider2.bannerBitmap = null;
		WidgetProvider2.bannerUrl = null;
		WidgetProvider2.imageUrl = null;
		MainCardExpansion.wakeupPending = false;
		Field event = WidgetProvider2.class.getDeclaredField("eventRequest");
		event.setAccessible(true);
		event.set(null, null);
		GlobalClass.firstActivityName = "MainActivity";
	}

	@After
	public void tearDown() {
		// the app's start value, for tests that start the main screen after this one
		GlobalClass.firstActivityName = "FristActivity";
		MainCardExpansion.wakeupPending = false;
	}

	/**
	 * Places a widget and hands its provider the update broadcast the manifest declares, as the system does (a new
	 * receiver per broadcast; Robolectric's sendBroadcast would give this explicit one to both providers, whose
	 * filters take the same action).
	 */
	View place(int id, Class<? extends AppWidgetProvider> provider) throws Exception {
		ShadowAppWidgetManager host = shadowOf(manager);
		host.bindAppWidgetId(id, new ComponentName(app, provider));
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(app, provider));
		update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});
		provider.newInstance().onReceive(app, update);
		shadowOf(Looper.getMainLooper()).idle();
		return host.getViewFor(id);
	}

	static Bitmap bitmapOf(View widget, int id) {
		BitmapDrawable d = (BitmapDrawable) ((ImageView) widget.findViewById(id)).getDrawable();
		return d == null ? null : d.getBitmap();
	}

	/** Taps a widget view; its PendingIntent's broadcast reaches the provider. */
	static void tap(View widget, int id) {
		widget.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loggedOutWidgetsOpenTheLogin() throws Exception {
		View small = place(SMALL, WidgetProvider.class);
		View large = place(LARGE, WidgetProvider2.class);
		assertEquals(View.GONE, small.findViewById(R.id.barcodeLayout).getVisibility());
		assertEquals(View.GONE, small.findViewById(R.id.btnRenewal).getVisibility());
		assertNotNull(bitmapOf(small, R.id.imgWidgetSmallBG));
		assertEquals(View.GONE, large.findViewById(R.id.barcodeLayout).getVisibility());
		assertEquals(View.GONE, large.findViewById(R.id.buttonBanner).getVisibility());
		assertNotNull(bitmapOf(large, R.id.imgWidgetLargeBG));

		tap(small, R.id.mLayout);
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("1", login.getStringExtra("widget_simplelogin"));
		tap(large, R.id.mLayout2);
		login = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("1", login.getStringExtra("widget_simplelogin"));
		// the main screen skips its own popups for a start from the widget
		assertEquals("1", app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("WidgetEvent1", null));
	}

	@Test
	public void loggedInWidgetsShowTheBarcodeRenewOnceAMinuteAndTheEventBanner() throws Exception {
		app = MainCardViewControlTest.member();
		app.getSharedPreferences("MY_PREF", Activity.MODE_PRIVATE).edit().putInt("AUTO_LOGIN", 1).commit();
		View small = place(SMALL, WidgetProvider.class);
		View large = place(LARGE, WidgetProvider2.class);
		AppTestSupport.settle(3000);

		int width = (9 + 3 + 16 * 7 + 5 + 3 + 9) * 3;
		small = shadowOf(manager).getViewFor(SMALL);
		large = shadowOf(manager).getViewFor(LARGE);
		assertEquals(width, bitmapOf(small, R.id.imgBarcordSmall).getWidth());
		assertEquals("9410 - 1234 - 1234 - 1001", ((TextView) small.findViewById(R.id.mText)).getText().toString());
		assertEquals(View.VISIBLE, small.findViewById(R.id.btnRenewal).getVisibility());
		assertEquals(width, bitmapOf(large, R.id.imgBarcordLarge).getWidth());
		assertEquals("9410 - 1234 - 1234 - 1001", ((TextView) large.findViewById(R.id.mText2)).getText().toString());

		// the event banner: the first one in use, its picture from the image host
		assertEquals(1, stubs.StubServer.requestsTo("/membership/barcode/banner").size());
		assertEquals(600, bitmapOf(large, R.id.buttonBanner).getWidth());
		tap(large, R.id.buttonBanner);
		Intent banner = startedWith(MainActivity.class);
		assertEquals("https://app.membership.example/membership/webview/event/widget", banner.getStringExtra("widget_banner_url"));
		assertEquals("3", banner.getStringExtra("widget_banner_type"));

		// renewal: a new request, then none for a minute
		int asked = stubs.StubServer.requestsTo("/membership/user").size();
		tap(small, R.id.btnRenewal);
		AppTestSupport.settle(1500);
		assertEquals(asked + 1, stubs.StubServer.requestsTo("/membership/user").size());
		tap(shadowOf(manager).getViewFor(SMALL), R.id.btnRenewal);
		AppTestSupport.settle(1500);
		assertEquals(asked + 1, stubs.StubServer.requestsTo("/membership/user").size());
		assertTrue(app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getLong("WidgetBtn", 0) > 0);
	}

	@Test
	public void widgetTapsBeforeTheAppRanWaitForTheMainScreen() throws Exception {
		app = MainCardViewControlTest.member();
		app.getSharedPreferences("MY_PREF", Activity.MODE_PRIVATE).edit().putInt("AUTO_LOGIN", 1).commit();
		View large = place(LARGE, WidgetProvider2.class);
		AppTestSupport.settle(1500);
		large = shadowOf(manager).getViewFor(LARGE);

		// the app still at its first screen: the taps wait for the main screen to take them
		GlobalClass.firstActivityName = "FristActivity";
		app.isHalted = false;
		app.isPendingRedirect = false;
		tap(large, R.id.btnExpansion);
		assertTrue(app.isHalted);
		tap(large, R.id.buttonBanner);
		assertTrue(app.isPendingRedirect);
		assertEquals(null, startedWith(MainCardExpansion.class));

		// the app ran: the expansion button opens the enlarged card at once
		GlobalClass.firstActivityName = "MainActivity";
		tap(large, R.id.btnExpansion);
		assertNotNull(startedWith(MainCardExpansion.class));
		assertTrue(MainCardExpansion.wakeupPending);
	}

	/** The latest activity started for that class since the previous look (the shadow gives the latest first), or null. */
	Intent startedWith(Class<?> cls) {
		Intent found = null;
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
			if (found == null && cls.getName().equals(started.getComponent().getClassName())) {
				found = started;
			}
		}
		return found;
	}
}
