/*
 * Opens the point history screen for a logged-in member and follows its web view from the first
 * load to its hooks. It checks the URL and headers of that load, the tip button's page, a coupon
 * hook that opens another web screen, and the move_my hook that opens another screen and finishes
 * this one.
 */
package com.selrefen.android.oc2.MY;

import android.content.Intent;
import android.webkit.WebView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.GCWebview;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.oc2.LNB.LnbCubbyhole;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The point history as my page's points button opens it (no extras), for a logged-in member. */
@RunWith(RobolectricTestRunner.class)
public class MyResiduumPointViewTest {

	/**
	 * The page URL; the screen's load is compared with this string after CommonUtility.escapeHtml,
	 * so the expected value goes through the same helper.
	 */
	static final String POINTS = "https://app.membership.example/membership/webview/myClub/starview/myPointList";

	@Before
	public void loggedIn() {
		AppTestSupport.grantPermissions();
		AppTestSupport.logIn();
	}

	@Test
	public void loadsThePageWithHeadersTheTipAndThePageHooks() {
		MyResiduumPointView screen = Robolectric.buildActivity(MyResiduumPointView.class).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.webview);
		ShadowWebView shadowWeb = shadowOf(web);
		assertEquals(CommonUtility.escapeHtml(POINTS), shadowWeb.getLastLoadedUrl());
		// These are the headers of the last load call; encMemberId is compared with the same
		// encryption helper run on the member id, so the test does not depend on the cipher's
		// actual output.
		Map<String, String> headers = shadowWeb.getLastAdditionalHttpHeaders();
		assertEquals("AUTH-7", headers.get("authKey"));
		assertEquals(CommonUtility.encryptToUrlSafeBase64("M1001"), headers.get("encMemberId"));

		screen.findViewById(R.id.point_tip).performClick();
		Intent tip = shadowOf(screen).getNextStartedActivity();
		assertEquals(InnerWebView.class.getName(), tip.getComponent().getClassName());
		assertEquals("https://app.membership.example/membership/html/webview/lnb_my_point_tip.html", tip.getStringExtra("TARGET_URL"));

		// In this hook the text after "GCCoupon=" becomes the coupon screen's TARGET_URL.
		shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web,
				"hook://?command=GCCoupon=https://app.membership.example/coupon/1");
		Intent coupon = shadowOf(screen).getNextStartedActivity();
		assertEquals(GCWebview.class.getName(), coupon.getComponent().getClassName());
		assertEquals("https://app.membership.example/coupon/1", coupon.getStringExtra("TARGET_URL"));
		// move_my opens LnbCubbyhole and finishes this screen, so Back from there will not return
		// to the point history.
		shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "hook://?command=move_my");
		assertEquals(LnbCubbyhole.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
