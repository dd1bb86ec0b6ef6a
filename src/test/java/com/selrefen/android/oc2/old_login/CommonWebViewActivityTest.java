/*
 * Robolectric tests that drive a real login into the agreement page and exercise
 * CommonWebViewActivity's WebViewClient and WebChromeClient directly. In the login tests, the
 * login screen starts the page for result 1003. The test builds the page from that exact intent
 * and fires the page's URLs through the client. It then hands the page's result back to the login
 * screen with receiveResult. setUp resets the shared GlobalClass, so loginInfo and the stored
 * login id reflect only the current test's steps.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.MainActivity;
import com.selrefen.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app-use agreement after a login (request 1003) and the general web-view screen it runs in,
 * CommonWebViewActivity, with its page hooks and JS dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

	/**
	 * Compared with getLastLoadedUrl after the page opens, and passed as the page URL to the JS
	 * dialog callbacks.
	 */
	static final String AGREE_PAGE = "https://app.portal.example/membership/webview/agree/app";

	/**
	 * Shared application object: tests read loginInfo and the shared preferences from it after
	 * each step.
	 */
	GlobalClass app;

	@Before
	public void setUp() {
		// Each test starts logged out, so any logged-in state asserted later can come only from
		// the test's own login.
		app = AppLoginActivityTest.loggedOutApp();
	}

	/** Logs in newterms02, whose mandatory terms are pending, and returns the agreement request the login screen made. */
	static ShadowActivity.IntentForResult loginWithPendingTerms(AppLoginActivity login) {
		// This login must lead the screen to start an activity for result with request code 1003;
		// otherwise the asserts below fail here, before any page is built.
		AppLoginActivityTest.logIn(login, "newterms02", "pass-1002");
		// nextStartedForResult gives null when nothing was started for result, which assertNotNull
		// turns into a clear failure.
		ShadowActivity.IntentForResult agree = AppTestSupport.nextStartedForResult(shadowOf(login));
		assertNotNull(agree);
		assertEquals(1003, agree.requestCode);
		return agree;
	}

	@Test
	public void agreeingOnThePageFinishesTheLogin() {
		AppLoginActivity login = AppLoginActivityTest.open();
		ShadowActivity.IntentForResult agree = loginWithPendingTerms(login);
		// Built from the login screen's own intent, so the URL and the authKey header come from
		// the login flow, not from the test.
		CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, agree.intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals(AGREE_PAGE, shadowOf(web).getLastLoadedUrl());
		// The authKey header must carry the key handed out by this login.
		assertEquals("AUTH-8", shadowOf(web).getLastAdditionalHttpHeaders().get("authKey"));

		// back asks first; "아니오" keeps the page
		page.onBackPressed();
		// The dialog is found by its message, the agree_app string. BUTTON_POSITIVE keeps the page
		// here, while the next test's BUTTON_NEUTRAL declines.
		AlertDialog ask = AppLoginActivityTest.waitForDialog(page.getString(R.string.agree_app));
		AppLoginActivityTest.tap(ask, AlertDialog.BUTTON_POSITIVE);
		assertFalse(page.isFinishing());

		// the page's consent
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "olleh://agreeUser");
		// Calling the client's URL hook directly is how the test makes the page navigate to the
		// consent URL. Consent finishes the page with OK.
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		// Consent clears hasMandatoryTerms before the login screen ever sees the result.
		assertFalse(app.loginInfo.hasMandatoryTerms);

		// Returning OK under the original request intent is what completes the login: the screen
		// finishes, and the member id from this login is set.
		shadowOf(login).receiveResult(agree.intent, Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
		assertTrue(app.loginInfo.isLoggedIn());
		assertEquals("M1002", app.loginInfo.memberId);
	}

	@Test
	public void decliningTheAgreementLogsOutAndReturnsToTheMainScreen() {
		AppLoginActivity login = AppLoginActivityTest.open();
		ShadowActivity.IntentForResult agree = loginWithPendingTerms(login);
		CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, agree.intent).setup().get();
		page.onBackPressed();
		AppLoginActivityTest.tap(AppLoginActivityTest.waitForDialog(page.getString(R.string.agree_app)), AlertDialog.BUTTON_NEUTRAL);
		// Declining through the neutral button finishes the page with RESULT_CANCELED, not OK.
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

		// the starts so far are checked: the next one is the answer to the refusal
		shadowOf(login).clearNextStartedActivities();
		// The CANCELED result makes the login screen log out and start MainActivity. That start is
		// not immediate, so the loop below polls for it.
		shadowOf(login).receiveResult(agree.intent, Activity.RESULT_CANCELED, null);
		Intent main = null;
		// Up to 100 rounds of settle(100), stopping at the first started activity. Without the
		// earlier clear, an older start would be taken as the answer.
		for (int i = 0; i < 100 && main == null; i++) {
			AppTestSupport.settle(100);
			main = shadowOf(login).getNextStartedActivity();
		}
		assertNotNull(main);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertFalse(app.loginInfo.isLoggedIn());
		// An empty default means a removed key also passes; only a leftover login id fails.
		assertEquals("", app.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getString("MY_LOGINID", ""));
	}

	/** The screen as LoginTask2 opens it. */
	static CommonWebViewActivity openAgreementPage() {
		// Built without any login, so the app state is whatever setUp left, which is logged out.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
		intent.putExtra("TITLE", "Acme 멤버십 앱 이용 동의");
		intent.putExtra("TARGET_URL", AGREE_PAGE);
		intent.putExtra("FORWHAT", "AGREEMENT");
		intent.putExtra("TITLEGUBUN", "2");
		return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
	}

	@Test
	public void pageHooksAndLinksReachTheirTargets() {
		CommonWebViewActivity page = openAgreementPage();
		WebView web = (WebView) page.findViewById(R.id.webView);
		WebViewClient client = shadowOf(web).getWebViewClient();

		// A tel: URL must start ACTION_DIAL instead of loading in the web view.
		client.shouldOverrideUrlLoading(web, "tel:0800001234");
		assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
		client.shouldOverrideUrlLoading(web, "mailto:help@membership.example");
		// A mailto: URL is passed on unchanged as the data of the started intent.
		assertEquals("mailto:help@membership.example", shadowOf(page).getNextStartedActivity().getDataString());

		// an outside page: asked first, then the browser
		client.shouldOverrideUrlLoading(web, "shellexecute:https://www.portal.example/notice");
		// After the positive tap, the browser intent carries the URL with its shellexecute: prefix
		// removed.
		AppLoginActivityTest.tap(AppLoginActivityTest.waitForDialog(page.getString(R.string.extra_browser)), AlertDialog.BUTTON_POSITIVE);
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.portal.example/notice", browser.getDataString());

		// a page link of the same site loads in the screen with the member headers
		client.shouldOverrideUrlLoading(web, "https://app.portal.example/membership/webview/agree/detail?id=APP01");
		// Same-site links stay in this web view and are loaded there.
		assertEquals("https://app.portal.example/membership/webview/agree/detail?id=APP01", shadowOf(web).getLastLoadedUrl());

		// hook login: the login entry check opens the full login screen for this page (the starts so far are checked)
		shadowOf(page).clearNextStartedActivities();
		// The login command must start AppLoginActivity for result with request code 1001.
		client.shouldOverrideUrlLoading(web, "hook://?command=login");
		ShadowActivity.IntentForResult login = AppTestSupport.nextStartedForResult(shadowOf(page));
		assertNotNull(login);
		assertEquals(AppLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1001, login.requestCode);

		// hook close
		client.shouldOverrideUrlLoading(web, "hook://?command=close");
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
		// A hook close finishes with CANCELED, and the result intent names the closing screen in
		// the AUTO_CLOSE extra.
		assertEquals("CommonWebViewActivity", shadowOf(page).getResultIntent().getStringExtra("AUTO_CLOSE"));
	}

	/** A JsResult as the web view hands the page's dialog over: the user's answer lands in answer[0]. */
	private static JsResult answerInto(final Boolean[] answer) {
		// The receiver runs once the dialog handler confirms or cancels the result; getResult() is
		// true only after a confirm.
		return new JsResult(new JsResult.ResultReceiver() {
			@Override
			public void onJsResultComplete(JsResult r) {
				answer[0] = r.getResult();
			}
		});
	}

	@Test
	public void jsAlertAndConfirmShowNativeDialogs() {
		CommonWebViewActivity page = openAgreementPage();
		WebView web = (WebView) page.findViewById(R.id.webView);
		// A one-element array lets the anonymous receiver write the answer back to this
		// effectively final local.
		final Boolean[] answer = {null};
		JsResult result = answerInto(answer);
		// A true return tells the web view that the client shows the dialog itself.
		assertTrue(shadowOf(web).getWebChromeClient().onJsConfirm(web, AGREE_PAGE, "필수 약관에 동의하시겠습니까?", result));
		AppLoginActivityTest.tap(AppLoginActivityTest.waitForDialog("필수 약관에 동의하시겠습니까?"), AlertDialog.BUTTON_NEGATIVE);
		// The confirm dialog confirms on its negative button, so the tap above yields TRUE.
		assertEquals(Boolean.TRUE, answer[0]);

		// (Robolectric's JsResult only records a cancel)
		JsResult cancelled = new JsResult(null);
		shadowOf(web).getWebChromeClient().onJsConfirm(web, AGREE_PAGE, "동의를 취소하시겠습니까?", cancelled);
		AppLoginActivityTest.tap(AppLoginActivityTest.waitForDialog("동의를 취소하시겠습니까?"), AlertDialog.BUTTON_POSITIVE);
		// With a null receiver, the positive tap cancels the result, which the shadow records.
		assertTrue(shadowOf(cancelled).wasCancelled());

		// Reset so the confirm's TRUE cannot pass for the alert's answer.
		answer[0] = null;
		JsResult alert = answerInto(answer);
		assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, AGREE_PAGE, "필수 약관을 확인해 주세요.", alert));
		AppLoginActivityTest.tap(AppLoginActivityTest.waitForDialog("필수 약관을 확인해 주세요."), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Boolean.TRUE, answer[0]);
		// Runs any main-looper work still queued by the dialogs before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
