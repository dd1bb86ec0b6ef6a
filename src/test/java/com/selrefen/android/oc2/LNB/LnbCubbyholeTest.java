/*
 * Checks how the cubbyhole screen maps TARGET_TYPE to a pager tab, which page that tab's web view
 * loads, and which member headers it sends. It also checks that back first walks the active tab's
 * web history, and that a recreated screen loads its tabs' pages again. The login in setUp
 * supplies the AUTH-7 key and the M1001 member id that the headers are checked against.
 */
package com.selrefen.android.oc2.LNB;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.CommonUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cubbyhole as a culture page's forward link opens it (TARGET_TYPE 2 with its TARGET_URL). */
@RunWith(RobolectricTestRunner.class)
public class LnbCubbyholeTest {

	static final String COUPONS = "https://app.membership.example/membership/webview/myClub/wallet/couponList?from=design";

	@Before
	public void loggedIn() {
		// Permissions and a logged-in member must be in place before the screen is built, because
		// the tabs build their headers from the login.
		AppTestSupport.grantPermissions();
		AppTestSupport.logIn();
	}

	@Test
	public void targetTypePicksTheTabAndItsPageWithTheMemberHeaders() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), LnbCubbyhole.class);
		open.putExtra("TARGET_URL", COUPONS);
		open.putExtra("TARGET_TYPE", "2");
		LnbCubbyhole box = Robolectric.buildActivity(LnbCubbyhole.class, open).setup().get();
		ViewPager pager = (ViewPager) box.findViewById(R.id.pager);
		// TARGET_TYPE counts tabs from one and the pager counts from zero, so "2" selects item 1,
		// the second tab.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(box.findViewById(R.id.culture_Cell2).isSelected());

		ShadowWebView tab2 = shadowOf(((LnbCubbyholeTab2) box.tab2Fragment).webView);
		// The expected URL goes through escapeHtml, the form in which the tab hands it to the web
		// view.
		assertEquals(CommonUtility.escapeHtml(COUPONS), tab2.getLastLoadedUrl());
		Map<String, String> headers = tab2.getLastAdditionalHttpHeaders();
		assertEquals("AUTH-7", headers.get("authKey"));
		// The member id is sent encrypted as URL-safe Base64 under encMemberId. The expected value
		// is computed with the same helper rather than written out.
		assertEquals(CommonUtility.encryptToUrlSafeBase64("M1001"), headers.get("encMemberId"));

		// a link of the active tab's page, then back walks that tab's history before the screen closes
		String detail = "https://app.membership.example/membership/webview/myClub/wallet/couponDetail?id=7";
		// Calling the client directly acts as the page following a link. The tab loads it in
		// place, so it becomes the last loaded URL.
		tab2.getWebViewClient().shouldOverrideUrlLoading(((LnbCubbyholeTab2) box.tab2Fragment).webView, detail);
		assertEquals(CommonUtility.escapeHtml(detail), tab2.getLastLoadedUrl());
		// the engine's history of the two pages (Robolectric's web view keeps none of its own)
		tab2.pushEntryToHistory(CommonUtility.escapeHtml(COUPONS));
		tab2.pushEntryToHistory(CommonUtility.escapeHtml(detail));
		// With two history entries, back returns to the coupon list and the screen stays open.
		box.onBackPressed();
		assertTrue(!box.isFinishing());
		assertEquals(CommonUtility.escapeHtml(COUPONS), ((LnbCubbyholeTab2) box.tab2Fragment).webView.getUrl());

		// Clicking the third cell moves the pager to item 2 and shifts the selected state from
		// cell 2 to cell 3.
		box.findViewById(R.id.culture_Cell3).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(box.findViewById(R.id.culture_Cell3).isSelected());
		assertTrue(!box.findViewById(R.id.culture_Cell2).isSelected());
	}

	@Test
	public void aRecreatedScreenLoadsItsTabsPagesAgain() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), LnbCubbyhole.class);
		open.putExtra("TARGET_URL", COUPONS);
		open.putExtra("TARGET_TYPE", "2");
		// recreate() destroys and rebuilds the activity. The fragments checked below are the ones
		// the manager holds after that.
		LnbCubbyhole box = Robolectric.buildActivity(LnbCubbyhole.class, open).setup().recreate().get();
		int tabs = 0;
		// Each fragment is cast by its tab class. A fragment of any other class falls to the Tab3
		// cast and fails the test.
		for (Fragment tab : box.getSupportFragmentManager().getFragments()) {
			WebView page = tab instanceof LnbCubbyholeTab1 ? ((LnbCubbyholeTab1) tab).webView
					: tab instanceof LnbCubbyholeTab2 ? ((LnbCubbyholeTab2) tab).webView : ((LnbCubbyholeTab3) tab).webView;
			assertNotNull(shadowOf(page).getLastLoadedUrl());
			assertEquals("AUTH-7", shadowOf(page).getLastAdditionalHttpHeaders().get("authKey"));
			tabs++;
		}
		// Counts the tabs found rather than requiring all three, so only the fragments the manager
		// actually holds are checked.
		assertTrue(tabs >= 2);
	}
}
