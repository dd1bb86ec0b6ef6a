package com.selrefen.android.oc2.DOWN.MobileShop;

import android.content.Intent;
import android.widget.ListView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.DOWN.DownMenuScreens;
import com.selrefen.android.oc2.banner.BannerItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The device and accessory shop as a banner or link with target D-3 opens it (LinkRouter, request 1). */
@RunWith(RobolectricTestRunner.class)
public class DownMobileShoppingViewTest {

	@Before
	public void setUp() {
		AppTestSupport.startServerAsMainActivityLeavesIt();
	}

	@Test
	public void listsTheMenuOfCode0402AndEachButtonDoesItsAction() {
		DownMobileShoppingView screen = Robolectric.buildActivity(DownMobileShoppingView.class, DownMenuScreens.routedIntent("D-3")).setup().get();
		for (int i = 0; i < 100 && screen.progressDialog != null; i++) {
			AppTestSupport.settle(100);
		}
		ShadowActivity shadow = shadowOf(screen);
		shadow.clearNextStartedActivities();
		// DOWN08 code=0402: the four rows in use, by order
		assertEquals(4, screen.shoppingAdapter.getCount());
		assertEquals("최신폰 할인", ((BannerItem) screen.shoppingAdapter.getItem(1)).getTitle());
		ListView list = screen.shoppingList;

		// the header row (type 0, no link) does nothing; a row that needs login, logged out: the login question
		DownMenuScreens.headerRowDoesNothingAndLoginRowAsksForLogin(list, shadow);
		// logged in: button type 2, the outer web view without sharing
		AppTestSupport.logIn();
		list.performItemClick(null, 2, 2);
		Intent outer = shadow.getNextStartedActivity();
		assertEquals(OuterWebviewActivity.class.getName(), outer.getComponent().getClassName());
		assertEquals("https://www.carrier.example/phone", outer.getStringExtra("TARGET_URL"));
		assertEquals("TRUE", outer.getStringExtra("SNS_DISABLE"));
		// button type 3: the in-app web view
		list.performItemClick(null, 3, 3);
		Intent inner = shadow.getNextStartedActivity();
		assertEquals(InnerWebView.class.getName(), inner.getComponent().getClassName());
		assertEquals("https://app.membership.example/membership/webview/accessory", inner.getStringExtra("TARGET_URL"));
		// button type 1: the data-charge notice, then the browser on confirm
		DownMenuScreens.browserRowOpensTheLinkAfterTheNotice(list, shadow, "https://www.carrier.example/earphone");

		// the section combo's first row: back to the caller, which opens the partner browser
		DownMenuScreens.comboFirstRowGoesBackToTheCaller(screen, shadow, R.id.down_Shopping_listop);
	}
}
