/*
 * Tests of DialogWebView's two ways in. One passes TARGET_URL with FORWHAT MARKETING, as the
 * marketing result is opened; the other passes FORWHAT GRADE only, and the page then comes from
 * the member's forecastLink. The @Before logs in and sets the name and marketing choice that the
 * screen puts into its request. Each test builds the activity itself because the two intents
 * differ.
 */
package com.selrefen.android.app;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.selrefen.android.mobilepay.util.CommonUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogWebViewTest {

	GlobalClass app;

	@Before
	public void loggedIn() {
		// memberName and marketingAgree are set on top of logIn's record: the marketing page sends
		// marketingAgree as a header, and the forecast page adds the name as userName.
		app = AppTestSupport.logIn();
		app.loginInfo.memberName = "홍길동";
		app.loginInfo.marketingAgree = "Y";
	}

	@Test
	public void marketingResultIsSizedAndClosesOnCommand() {
		// as MarketingAgreeTask.showMarketingResult opens it
		Intent intent = new Intent(app, DialogWebView.class);
		intent.putExtra("TARGET_URL", "https://app.portal.example/membership/webview/agree/marketingResult");
		intent.putExtra("FORWHAT", "MARKETING");
		DialogWebView screen = Robolectric.buildActivity(DialogWebView.class, intent).setup().get();
		WebView view = (WebView) screen.findViewById(R.id.webview);
		ShadowWebView web = shadowOf(view);

		assertEquals("https://app.portal.example/membership/webview/agree/marketingResult", web.getLastLoadedUrl());
		// Besides the authKey header, MARKETING sizes the web view to the setting_marketing_popup
		// width and height, compared in pixels as the resources give them for the test
		// configuration.
		assertEquals("Y", web.getLastAdditionalHttpHeaders().get("marketingAgree"));
		assertEquals("AUTH-7", web.getLastAdditionalHttpHeaders().get("authKey"));
		assertEquals(app.getResources().getDimensionPixelSize(R.dimen.setting_marketing_popup_width), view.getLayoutParams().width);
		assertEquals(app.getResources().getDimensionPixelSize(R.dimen.setting_marketing_popup_height), view.getLayoutParams().height);

		// showProgress reveals web_progress; a load error (code -2) replaces the page with the
		// bundled cqt_error.html asset; close finishes the screen.
		web.getWebViewClient().shouldOverrideUrlLoading(view, "hook://?command=showProgress");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.web_progress).getVisibility());
		web.getWebViewClient().onReceivedError(view, -2, "offline", "https://app.portal.example/x");
		assertEquals("file:///android_asset/cqt_error.html", web.getLastLoadedUrl());
		web.getWebViewClient().shouldOverrideUrlLoading(view, "hook://?command=close");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void gradeForecastLoadsTheForecastLinkForTheMember() {
		// With no TARGET_URL, the screen takes forecastLink, appends ?userName= and the member
		// name, and loads the result after CommonUtility.escapeHtml, so the expected value goes
		// through the same call.
		app.loginInfo.forecastLink = "https://app.membership.example/membership/webview/grade/forecast";
		// as ForecastClickListener opens it: FORWHAT only
		Intent intent = new Intent(app, DialogWebView.class);
		intent.putExtra("FORWHAT", "GRADE");
		DialogWebView screen = Robolectric.buildActivity(DialogWebView.class, intent).setup().get();
		WebView view = (WebView) screen.findViewById(R.id.webview);
		assertEquals(CommonUtility.escapeHtml("https://app.membership.example/membership/webview/grade/forecast?userName=홍길동"),
				shadowOf(view).getLastLoadedUrl());
	}
}
