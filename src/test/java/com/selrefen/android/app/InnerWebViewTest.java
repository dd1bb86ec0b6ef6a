/*
 * Tests of InnerWebView, opened by open() with a page URL, a share name and an image. The @Before
 * logs in and sets the marketing choice, which the page load turns into headers and cookies. The
 * tests hand URLs to the WebViewClient as a page would navigate, call the WebChromeClient's JS
 * callbacks, or move the activity through its lifecycle, and then read back started intents,
 * dialogs and whether the screen is finishing.
 */
package com.selrefen.android.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.oc2.LNB.LnbCubbyhole;
import com.selrefen.android.oc2.SNS.ShareLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InnerWebViewTest {

	/**
	 * The licences page; opened on this URL, the screen shows the title 오픈소스 라이선스.
	 */
	static final String LICENCES = "https://app.membership.example/membership/html/webview/opensource_guide_a.html";

	GlobalClass app;

	@Before
	public void loggedIn() {
		AppTestSupport.grantPermissions();
		app = AppTestSupport.logIn();
		app.loginInfo.credentialId = "CR-9";
		// marketingAgree Y comes back in the marketingYn and agreeYn headers of the page load.
		app.loginInfo.marketingAgree = "Y";
	}

	/**
	 * The intent other screens use to open a page: TARGET_URL, plus SHARE_NAME and IMG_URL for
	 * sharing.
	 */
	static Intent open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InnerWebView.class);
		intent.putExtra("TARGET_URL", url);
		intent.putExtra("SHARE_NAME", "라이선스");
		intent.putExtra("IMG_URL", "https://img.example/a.png");
		return intent;
	}

	static ShadowWebView web(android.app.Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webview));
	}

	@Test
	public void loadsThePageWithTitleHeadersCookiesAndLocationState() {
		// Only create() runs here, so the last loaded URL is still the page itself; start and
		// resume later replace it with a javascript call.
		ActivityController<InnerWebView> controller = Robolectric.buildActivity(InnerWebView.class, open(LICENCES)).create();
		InnerWebView screen = controller.get();

		assertEquals("오픈소스 라이선스", ((TextView) screen.findViewById(R.id.webview_title)).getText().toString());
		assertEquals(CommonUtility.escapeHtml(LICENCES), web(screen).getLastLoadedUrl());
		Map<String, String> headers = web(screen).getLastAdditionalHttpHeaders();
		assertEquals("AUTH-7", headers.get("authKey"));
		// The member id goes out as CommonUtility.encryptToUrlSafeBase64 gives it, in the
		// encMemberId header and the user_code cookie, so the expected values are built by the
		// same call.
		assertEquals(CommonUtility.encryptToUrlSafeBase64("M1001"), headers.get("encMemberId"));
		assertEquals("Y", headers.get("marketingYn"));
		assertEquals("Y", headers.get("agreeYn"));
		String cookies = CookieManager.getInstance().getCookie(LICENCES);
		assertTrue(cookies, cookies.contains("user_code=" + CommonUtility.encryptToUrlSafeBase64("M1001")));
		assertTrue(cookies, cookies.contains("ollehauth=" + CommonUtility.encryptToUrlSafeBase64("AUTH-7")));
		// share data: link is the page, image the image
		String shared = screen.jsBridge.getContentToShare().buildUrl(ShareLauncher.TYPE_ETC);
		assertTrue(shared, shared.contains("&linkurl=" + java.net.URLEncoder.encode(LICENCES)));

		// Resuming loads javascript:setLocationAgree() into the page.
		controller.start().resume();
		assertEquals("javascript:setLocationAgree()", web(screen).getLastLoadedUrl());

		// The back button finishes the screen.
		screen.findViewById(R.id.webview_back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pageCommandsOpenTheirScreens() {
		InnerWebView screen = Robolectric.buildActivity(InnerWebView.class, open(LICENCES)).setup().get();
		WebView view = (WebView) screen.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(view);

		// Each navigation below starts one activity, which is read at once so the next check sees
		// only its own.
		shadow.getWebViewClient().shouldOverrideUrlLoading(view, "hook://?command=GCCoupon=https://app.service.example/gc/1");
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(GCWebview.class.getName(), next.getComponent().getClassName());
		assertEquals("https://app.service.example/gc/1", next.getStringExtra("TARGET_URL"));

		// An ordinary https link, fragment included, is opened in a new InnerWebView with that URL
		// as TARGET_URL.
		shadow.getWebViewClient().shouldOverrideUrlLoading(view, "https://app.service.example/notice#detail");
		next = shadowOf(screen).getNextStartedActivity();
		assertEquals(InnerWebView.class.getName(), next.getComponent().getClassName());
		assertEquals("https://app.service.example/notice#detail", next.getStringExtra("TARGET_URL"));

		// A tel: link opens the dialer with ACTION_DIAL and the same URI.
		shadow.getWebViewClient().shouldOverrideUrlLoading(view, "tel:0101234567");
		next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, next.getAction());
		assertEquals("tel:0101234567", next.getDataString());

		shadow.getWebViewClient().shouldOverrideUrlLoading(view, "hook://?command=showProgress");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.web_progress).getVisibility());
		shadow.getWebViewClient().shouldOverrideUrlLoading(view, "hook://?command=closeProgress");
		assertEquals(View.GONE, screen.findViewById(R.id.web_progress).getVisibility());

		shadow.getWebViewClient().shouldOverrideUrlLoading(view, "intent://open#Intent;scheme=acme;package=com.example.other;end");
		next = shadowOf(screen).getNextStartedActivity();
		// no app for the package: the market searches it
		assertEquals("market://search?q=pname:com.example.other", next.getDataString());

		// an app link that doesn't parse, and one that names no page: the page stays
		shadow.getWebViewClient().shouldOverrideUrlLoading(view, "intent:#Intent;x.y=1;end");
		shadow.getWebViewClient().shouldOverrideUrlLoading(view, "intent:#Intent;action=acme.OPEN;end");
		assertNull(shadowOf(screen).getNextStartedActivity());

		// move_my while logged in starts LnbCubbyhole and a VIEW of the hook URL, then finishes
		// the screen; the hook intent is read first, then LnbCubbyhole.
		shadow.getWebViewClient().shouldOverrideUrlLoading(view, "hook://?command=move_my");
		// last comes the hook url itself as a VIEW, which no app takes on a device
		assertEquals("hook", shadowOf(screen).getNextStartedActivity().getScheme());
		next = shadowOf(screen).getNextStartedActivity();
		assertEquals(LnbCubbyhole.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void loggedOutMoveMyAsksForLogin() {
		// With logonState 0 the same command starts nothing and shows the app's login dialog,
		// whose text is read from its message view.
		app.loginInfo.logonState = 0;
		shadowOf(app).checkActivities(true);
		InnerWebView screen = Robolectric.buildActivity(InnerWebView.class, open(LICENCES)).setup().get();
		WebView view = (WebView) screen.findViewById(R.id.webview);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "hook://?command=move_my");
		assertNull(shadowOf(screen).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("로그인이 필요한 서비스입니다.\n로그인 해주세요.", AppTestSupport.messageOf(dialog));
	}

	@Test
	public void missingPaymentAppAsksToInstallIt() {
		// With checkActivities(true) the ispmobile: and kb-acp: links find no app, and each shows
		// an install prompt; the second dialog becomes the latest one.
		shadowOf(app).checkActivities(true);
		InnerWebView screen = Robolectric.buildActivity(InnerWebView.class, open(LICENCES)).setup().get();
		WebView view = (WebView) screen.findViewById(R.id.webview);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "ispmobile://TID=123");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("모바일 ISP"));

		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "kb-acp://pay?x=1");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("국민 앱카드"));
		// The check is turned off before the click so the market intent can start; the prompt's
		// positive button opens the market details of the card app.
		shadowOf(app).checkActivities(false);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.kbcard.cxh.appcard", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void jsAlertAndConfirmShowNativeDialogs() {
		InnerWebView screen = Robolectric.buildActivity(InnerWebView.class, open(LICENCES)).setup().get();
		WebView view = (WebView) screen.findViewById(R.id.webview);
		// The one-element array lets the anonymous receiver record the dialog's answer for the
		// assertion.
		final boolean[] confirmed = {false};
		JsResult result = new JsResult(new JsResult.ResultReceiver() {
			@Override
			public void onJsResultComplete(JsResult r) {
				confirmed[0] = r.getResult();
			}
		});
		// onJsConfirm returns true, so the screen shows its own dialog and completes the JsResult
		// later; pressing the negative button gives the receiver true, so in this dialog the
		// confirming answer sits on the negative button.
		assertTrue(shadowOf(view).getWebChromeClient().onJsConfirm(view, LICENCES, "삭제할까요?", result));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(confirmed[0]);
	}

	@Test
	public void marketingChoiceOnTheTermsPageIsSentAndItsResultShown() {
		// This test needs the server, because the marketing change is sent as a request; memberId
		// is set to stubuser01 before MarketingAgreeChangeTest.termsPage builds the terms page.
		AppTestSupport.startServer();
		app.loginInfo.memberId = "stubuser01";
		InnerWebView screen = MarketingAgreeChangeTest.termsPage(app);
		WebView view = (WebView) screen.findViewById(R.id.webview);

		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "hook://?marketingAgree=N");
		assertEquals("N", app.loginInfo.marketingAgree);
		assertTrue(screen.isFinishing());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// first the hook url itself as a VIEW, which no app takes on a device
		assertEquals("hook", shadowOf(screen).getNextStartedActivity().getScheme());
		Intent next = AppTestSupport.nextStarted(shadowOf(screen));
		// the server took the change (code 0): its result page opens
		assertEquals(DialogWebView.class.getName(), next.getComponent().getClassName());
		assertEquals("MARKETING", next.getStringExtra("FORWHAT"));
	}

	@Test
	public void returningWithThePinLockOnShowsTheLockScreen() {
		// With checked true in prefs, a pause, stop and restart of the screen starts LockWakeup on
		// the way back.
		app.getSharedPreferences("prefs", 0).edit().putBoolean("checked", true).commit();
		ActivityController<InnerWebView> controller = Robolectric.buildActivity(InnerWebView.class, open(LICENCES)).setup();
		controller.pause().stop();
		// Activities started by the first launch are cleared, so the read after the restart sees
		// only what the return started.
		shadowOf(controller.get()).clearNextStartedActivities();
		controller.restart().start().resume();
		assertEquals(LockWakeup.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
