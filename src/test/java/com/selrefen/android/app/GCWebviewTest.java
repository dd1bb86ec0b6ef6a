/*
 * One test of GCWebview, reached the way InnerWebView opens it: the GCCoupon hook on the licences
 * page produces the intent, and that same intent builds the screen. The test then checks the load,
 * the ollehauth cookie, an app link to a package with no app here, a load error and the close
 * command, in that order on one screen.
 */
package com.selrefen.android.app;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.NetworkAlert;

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
public class GCWebviewTest {

	static final String COUPON = "https://app.service.example/gc/coupon/77";

	@Test
	public void couponPageFromInnerWebViewLoadsWithCookiesAndFollowsCommands() throws Exception {
		AppTestSupport.grantPermissions();
		AppTestSupport.logIn();

		// InnerWebView's hook GCCoupon=<url> opens it
		InnerWebView inner = Robolectric.buildActivity(InnerWebView.class, InnerWebViewTest.open(InnerWebViewTest.LICENCES)).setup().get();
		WebView innerView = (WebView) inner.findViewById(R.id.webview);
		// The coupon URL follows 'GCCoupon=' in the command; the started intent is reused
		// unchanged, so the screen gets exactly what InnerWebView puts in it.
		shadowOf(innerView).getWebViewClient().shouldOverrideUrlLoading(innerView, "hook://?command=GCCoupon=" + COUPON);
		Intent open = shadowOf(inner).getNextStartedActivity();

		GCWebview screen = Robolectric.buildActivity(GCWebview.class, open).setup().get();
		WebView view = (WebView) screen.findViewById(R.id.webview);
		ShadowWebView web = shadowOf(view);
		// The URL is loaded after CommonUtility.escapeHtml, so the expected value goes through the
		// same call.
		assertEquals(CommonUtility.escapeHtml(COUPON), web.getLastLoadedUrl());
		String cookies = CookieManager.getInstance().getCookie(COUPON);
		assertTrue(cookies, cookies.contains("ollehauth=" + CommonUtility.encryptToUrlSafeBase64("AUTH-7")));

		// another app's page: not installed, so the market opens it
		web.getWebViewClient().shouldOverrideUrlLoading(view, "intent://open#Intent;scheme=acme;package=com.example.other;end");
		// For a package with no app, this screen opens the market details page of that package,
		// whereas InnerWebView opens a market search.
		assertEquals("market://details?id=com.example.other", shadowOf(screen).getNextStartedActivity().getDataString());

		// a load error tells of the network (the alert is one per process: drop an earlier test's)
		java.lang.reflect.Field alert = NetworkAlert.class.getDeclaredField("instance");
		alert.setAccessible(true);
		alert.set(null, null);
		web.getWebViewClient().onReceivedError(view, -2, "offline", COUPON);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// The close command finishes the screen.
		web.getWebViewClient().shouldOverrideUrlLoading(view, "hook://?command=close");
		assertTrue(screen.isFinishing());
	}
}
