package com.selrefen.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.oc2.LNB.LnbCubbyhole;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OuterWebviewActivityTest {

	/**
	 * Page on the host the screen accepts; the tests compare it with a page on another host, which
	 * is refused.
	 */
	static final String NOTICES = "https://app.service.example/membership/webview/announce/list";

	GlobalClass app;

	@Before
	public void loggedIn() {
		// Permissions come first, so the login and the screens built after it run with them; app
		// keeps the logged-in application for every test.
		AppTestSupport.grantPermissions();
		app = AppTestSupport.logIn();
	}

	/**
	 * Looked up on each call, so it always follows the activity passed in; the shadow records the
	 * last URL, its headers, the WebViewClient and the goBack calls.
	 */
	static ShadowWebView web(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webView));
	}

	@Test
	public void customSchemeLinkOpensThePageWithHeadersAndUserCookies() {
		// The custom scheme is followed by the full https URL; the BROWSABLE category, as a
		// browser link carries, lets resolveActivity show the manifest routes it to this screen.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ktolleh00087://" + NOTICES));
		link.addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
		assertEquals(OuterWebviewActivity.class.getName(), target.activityInfo.name);

		OuterWebviewActivity screen = Robolectric.buildActivity(OuterWebviewActivity.class, link).setup().get();
		assertEquals(NOTICES, web(screen).getLastLoadedUrl());
		assertEquals("AUTH-7", web(screen).getLastAdditionalHttpHeaders().get("authKey"));
		// encMemberId and the user_code cookie both hold the member id encrypted with
		// encryptToUrlSafeBase64.
		assertEquals(CommonUtility.encryptToUrlSafeBase64("M1001"), web(screen).getLastAdditionalHttpHeaders().get("encMemberId"));
		String cookies = CookieManager.getInstance().getCookie(NOTICES);
		assertTrue(cookies, cookies.contains("user_code=" + CommonUtility.encryptToUrlSafeBase64("M1001")));

		// a link in the page, then back
		WebView view = (WebView) screen.findViewById(R.id.webView);
		// A link on the same host is loaded by the screen's own WebView instead of being handed
		// out.
		web(screen).getWebViewClient().shouldOverrideUrlLoading(view, NOTICES + "/12");
		assertEquals(NOTICES + "/12", web(screen).getLastLoadedUrl());
		// the WebView's history after the two pages
		web(screen).pushEntryToHistory(NOTICES);
		web(screen).pushEntryToHistory(NOTICES + "/12");
		screen.findViewById(R.id.btn_goback).performClick();
		assertEquals(1, web(screen).getGoBackInvocations());

		screen.findViewById(R.id.btn_close).performClick();
		assertTrue(screen.isFinishing());

		// a link to a page of another host opens nothing
		String other = "https://pages.other.example/offer";
		// The screen finishes during setup and loads nothing.
		OuterWebviewActivity refused = Robolectric.buildActivity(OuterWebviewActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("ktolleh00087://" + other))).setup().get();
		assertTrue(refused.isFinishing());
		assertEquals(null, web(refused).getLastLoadedUrl());
		// nor one that names it in its extras, as a browser's intent link can
		Intent named = new Intent(Intent.ACTION_VIEW, Uri.parse("ktolleh00087://" + NOTICES))
				.putExtra("TARGET_URL", other).putExtra("FORWHAT", "MOVIE");
		// The data URL is on the accepted host, yet the other host in TARGET_URL still makes the
		// screen finish with no load and no cookie for that host.
		refused = Robolectric.buildActivity(OuterWebviewActivity.class, named).setup().get();
		assertTrue(refused.isFinishing());
		assertEquals(null, web(refused).getLastLoadedUrl());
		assertEquals(null, CookieManager.getInstance().getCookie(other));
	}

	@Test
	public void movieBookingCarriesTheEncCookieAndAsksBeforeClosing() {
		String movie = "https://app.service.example/membership/webview/authLink?storeCode=135";
		Intent intent = new Intent(app, OuterWebviewActivity.class);
		intent.putExtra("TARGET_URL", movie);
		intent.putExtra("FORWHAT", "MOVIE");
		OuterWebviewActivity screen = Robolectric.buildActivity(OuterWebviewActivity.class, intent).setup().get();

		String pw = app.getLoginPwd();
		// The whole query string is encrypted at once, so the field order and every value must
		// match exactly. For example, app_ver drops the dots, so "1.0" becomes "10". mbrid is "01"
		// plus the member id, encrypted on its own before the outer encryption.
		String enc = "user_id=" + app.getLoginId() + "&user_pass=" + pw + "&sc=N"
				+ "&app_ver=" + GlobalClass.appVersion.replace(".", "") + "&platform_os=A"
				+ "&device_width=" + screen.getWindowManager().getDefaultDisplay().getWidth()
				+ "&package_name=" + app.getPackageName()
				+ "&mbrid=" + CommonUtility.encryptToUrlSafeBase64("01M1001")
				+ "&sdp_cr_id=" + CommonUtility.encryptToUrlSafeBase64(app.getSimNumber());
		String cookies = CookieManager.getInstance().getCookie(movie);
		assertTrue(cookies, cookies.contains("enc=" + CommonUtility.encryptToUrlSafeBase64(enc)));
		assertEquals(movie, web(screen).getLastLoadedUrl());

		// The back key only opens the dialog; the screen closes after the negative button's click
		// has run on the idled main looper.
		screen.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("창을 닫으시겠습니까?", shadowOf(ask).getMessage().toString());
		assertFalse(screen.isFinishing());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void myBoxAndVipCommandsLeaveForTheirScreens() {
		Intent intent = new Intent(app, OuterWebviewActivity.class);
		intent.putExtra("TARGET_URL", NOTICES);
		OuterWebviewActivity screen = Robolectric.buildActivity(OuterWebviewActivity.class, intent).setup().get();
		WebView view = (WebView) screen.findViewById(R.id.webView);

		// The target URL is passed encoded in the url parameter, and the 2 at the end of the
		// command reappears as TARGET_TYPE.
		web(screen).getWebViewClient().shouldOverrideUrlLoading(view,
				"hook://?command=move_my-2&url=" + Uri.encode("https://app.service.example/my/box?tab=2"));
		// last comes the hook url itself as a VIEW, which no app takes on a device
		assertEquals("hook", shadowOf(screen).getNextStartedActivity().getScheme());
		// getNextStartedActivity gives the latest intent first, so this second call returns
		// LnbCubbyhole, which was started before the VIEW.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(LnbCubbyhole.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("TARGET_TYPE"));
		assertEquals("https://app.service.example/my/box?tab=2", next.getStringExtra("TARGET_URL"));

		OuterWebviewActivity vip = Robolectric.buildActivity(OuterWebviewActivity.class, intent).setup().get();
		// Here the URL is part of the command value itself, not in a separate parameter; the
		// screen then finishes with a result instead of starting another screen.
		web(vip).getWebViewClient().shouldOverrideUrlLoading((WebView) vip.findViewById(R.id.webView),
				"hook://?command=move_vip_url=https://app.service.example/vip/choice");
		assertTrue(vip.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
		assertEquals(3, shadowOf(vip).getResultIntent().getIntExtra("DownResult", -1));
		assertEquals("https://app.service.example/vip/choice", shadowOf(vip).getResultIntent().getStringExtra("DownURL"));
	}

	@Test
	public void offlineItLoadsNothingAndSaysSoThenCloses() {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen loads nothing and shows an error dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent intent = new Intent(app, OuterWebviewActivity.class);
		intent.putExtra("TARGET_URL", NOTICES);
		OuterWebviewActivity screen = Robolectric.buildActivity(OuterWebviewActivity.class, intent).setup().get();
		assertEquals(null, web(screen).getLastLoadedUrl());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog shows the application's message for code 503.
		assertEquals(app.getErrorMessage(503), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}
}
