/*
 * Robolectric tests of BroadwayWebview, opened the way UPBroadway's hook opens it: a TARGET_URL
 * extra, with a logged-in member. The @Before builds the activity through setup(), so each test
 * starts with the page already loaded. The tests then drive the screen by handing URLs straight to
 * its WebViewClient's shouldOverrideUrlLoading, as a page would navigate, and check which activity
 * or dialog follows.
 */
package com.selrefen.android.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.selrefen.android.mobilepay.util.CommonUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BroadwayWebviewTest {

	/**
	 * The page the screen is opened on; the loaded URL and the cookie lookup are both checked
	 * against this exact text.
	 */
	static final String SHOW = "https://app.service.example/membership/webview/broadway/show?id=5";

	GlobalClass app;
	BroadwayWebview screen;
	WebView view;
	ShadowWebView web;

	@Before
	public void openedFromTheBroadwayHook() {
		// Permissions are granted and the member is logged in before the activity is built, so its
		// creation already sees them; logIn leaves authKey AUTH-7, which the header and cookie
		// checks expect.
		AppTestSupport.grantPermissions();
		app = AppTestSupport.logIn();
		// as UPBroadway's hook broadway=<url> opens it
		Intent intent = new Intent(app, BroadwayWebview.class);
		intent.putExtra("TARGET_URL", SHOW);
		screen = Robolectric.buildActivity(BroadwayWebview.class, intent).setup().get();
		view = (WebView) screen.findViewById(R.id.webview);
		web = shadowOf(view);
	}

	@Test
	public void loadsTheShowAndOpensMyBoxFromItsCommand() {
		assertEquals(SHOW, web.getLastLoadedUrl());
		// The ollehauth cookie holds the key as CommonUtility.encryptToUrlSafeBase64 gives it, so
		// the expected value is built by the same call, not written out.
		assertEquals("AUTH-7", web.getLastAdditionalHttpHeaders().get("authKey"));
		String cookies = CookieManager.getInstance().getCookie(SHOW);
		assertTrue(cookies, cookies.contains("ollehauth=" + CommonUtility.encryptToUrlSafeBase64("AUTH-7")));

		// A move_mybox command carries its target after the second '=', so the screen starts
		// InnerWebView with that URL as TARGET_URL and then finishes itself.
		web.getWebViewClient().shouldOverrideUrlLoading(view, "hook://?command=move_mybox=https://app.service.example/my/box");
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(InnerWebView.class.getName(), next.getComponent().getClassName());
		assertEquals("https://app.service.example/my/box", next.getStringExtra("TARGET_URL"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void missingCardAppShowsTheInstallPrompt() {
		// With checkActivities(true), starting an intent that no app resolves fails, so the card
		// app's scheme finds no app and the install prompt opens; the check is turned off again
		// before the click so the market intent can start.
		shadowOf(app).checkActivities(true);
		web.getWebViewClient().shouldOverrideUrlLoading(view, "shinhan-sr-ansimclick://pay?x=1");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("신한 앱카드"));
		shadowOf(app).checkActivities(false);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets anything the click posted run before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.shcard.smartpay", shadowOf(screen).getNextStartedActivity().getDataString());
	}
}
