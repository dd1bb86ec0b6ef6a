/*
 * Opens the double-discount web screen with the intent my page builds and checks how its web view
 * treats links. It covers the first load with its authKey header, a page link that is sent to an
 * inner web screen, and a booking link that is sent to the date screen for a result.
 */
package com.selrefen.android.oc2.MY;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.oc2.UP.Reserve.InterparkDateWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The double-discount page as my page's button opens it, for a logged-in member. */
@RunWith(RobolectricTestRunner.class)
public class MyVipChoiceViewTest {

	static final String PAGE = "https://app.membership.example/membership/webview/myClub/starview/myChoice";

	@Test
	public void loadsThePageWithHeadersAndFollowsItsDetailAndBookingLinks() {
		AppTestSupport.grantPermissions();
		AppTestSupport.logIn();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MyVipChoiceView.class)
				.putExtra("TARGET_URL", PAGE).putExtra("TARGET_TITLE", "더블할인 멤버십");
		// The TARGET_TITLE extra is shown in point_title, and TARGET_URL is loaded after
		// escapeHtml.
		MyVipChoiceView screen = Robolectric.buildActivity(MyVipChoiceView.class, open).setup().get();
		assertEquals("더블할인 멤버십", ((TextView) screen.findViewById(R.id.point_title)).getText().toString());
		WebView web = (WebView) screen.findViewById(R.id.webview);
		ShadowWebView shadowWeb = shadowOf(web);
		assertEquals(CommonUtility.escapeHtml(PAGE), shadowWeb.getLastLoadedUrl());
		assertEquals("AUTH-7", shadowWeb.getLastAdditionalHttpHeaders().get("authKey"));

		// This membership page link with a fragment is not loaded in place; it opens InnerWebView
		// with the full URL, fragment kept.
		String detail = "https://app.membership.example/membership/webview/vendor?id=9#detail";
		shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, detail);
		Intent inner = shadowOf(screen).getNextStartedActivity();
		assertEquals(InnerWebView.class.getName(), inner.getComponent().getClassName());
		assertEquals(detail, inner.getStringExtra("TARGET_URL"));

		// A prReservation link starts InterparkDateWebViewActivity for a result with request code
		// 28, the same code the club screen uses in ReserveTest.
		String booking = "https://ticket.example/prReservation?goodsCode=G1001";
		shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, booking);
		ShadowActivity.IntentForResult date = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(28, date.requestCode);
		assertEquals(InterparkDateWebViewActivity.class.getName(), date.intent.getComponent().getClassName());
		assertEquals(booking, date.intent.getStringExtra("TARGET_URL"));
	}
}
