/*
 * Opens the guide screen without extras and checks its first tab's web view: the page it loads and
 * how a booking hook in that page starts the booking screen. It then checks that the pager and its
 * two tab buttons keep each other in step in both directions.
 */
package com.selrefen.android.oc2.LNB;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.UP.Reserve.InterparkDateWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The usage guide as a banner link opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class LnbOllehGuideTest {

	@Before
	public void setUp() {
		AppTestSupport.grantPermissions();
	}

	@Test
	public void twoWebTabsInStepWithTheButtonsAndTheBookingHook() {
		LnbOllehGuide guide = Robolectric.buildActivity(LnbOllehGuide.class).setup().get();
		// tab1 is cast to LnbTab1 to reach the web view that tab owns.
		WebView web = ((LnbTab1) guide.tab1).webView;
		assertEquals("https://service.example/membership/html/webview/lnb_more_guide01.html", shadowOf(web).getLastLoadedUrl());

		// the page's booking link opens the booking screen
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"hook://?command=booking=https://ticket.example/booking?goodsCode=G1001");
		Intent booking = shadowOf(guide).getNextStartedActivity();
		assertEquals(InterparkDateWebViewActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("https://ticket.example/booking?goodsCode=G1001", booking.getStringExtra("TARGET_URL"));
		assertEquals("CULTURE_DATE", booking.getStringExtra("FORWHAT"));

		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		// Clicking the second button moves the pager to item 1 and selects that button.
		guide.findViewById(R.id.culture_Cell2).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(guide.findViewById(R.id.culture_Cell2).isSelected());
		// a swipe back selects the first button
		pager.setCurrentItem(0);
		assertTrue(guide.findViewById(R.id.culture_Cell1).isSelected());
		assertFalse(guide.findViewById(R.id.culture_Cell2).isSelected());
	}
}
