package com.selrefen.android.oc2.LNB;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.GCWebview;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.oc2.UP.Reserve.InterparkDateWebViewActivity;
import com.selrefen.android.oc2.old_login.AppLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The links a cubbyhole tab's page sends to its WebViewClient. The three tabs carry three copies of
 * the client code, so each runs through them; a web screen's move_my hook opens the screen
 * (TARGET_TYPE 1..3 with the tab's TARGET_URL).
 */
@RunWith(RobolectricTestRunner.class)
public class LnbCubbyholeLinksTest {

	static final String WALLET = "https://app.membership.example/membership/webview/myClub/wallet/";
	static final String[] PAGES = {null, WALLET + "ticketList?from=my", WALLET + "couponList?from=my", WALLET + "list?from=my"};
	static final int[] CELLS = {0, R.id.culture_Cell1, R.id.culture_Cell2, R.id.culture_Cell3};

	GlobalClass app;

	@Before
	public void loggedIn() {
		AppTestSupport.startServer();
		AppTestSupport.grantPermissions();
		app = AppTestSupport.logIn();
	}

	private static LnbCubbyhole open(int tab) {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), LnbCubbyhole.class);
		open.putExtra("TARGET_URL", PAGES[tab]);
		open.putExtra("TARGET_TYPE", String.valueOf(tab));
		return Robolectric.buildActivity(LnbCubbyhole.class, open).setup().get();
	}

	private static Fragment tab(LnbCubbyhole box, int tab) {
		return tab == 1 ? box.tab1Fragment : tab == 2 ? box.tab2Fragment : box.tab3Fragment;
	}

	/** Hands the link to the tab's client as the page would and returns the screen started for it. */
	private static Intent follow(LnbCubbyhole box, int tab, String link) {
		WebView web = (WebView) tab(box, tab).getView().findViewById(R.id.webview);
		assertTrue(link, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		return shadowOf(box).getNextStartedActivity();
	}

	private static String dialogText() {
		return AppTestSupport.messageOf(ShadowDialog.getLatestDialog());
	}

	@Test
	public void eachTabFollowsItsPagesLinksAndBackLeavesTheOtherTabsHistory() throws Exception {
		for (int tab = 1; tab <= 3; tab++) {
			LnbCubbyhole box = open(tab);
			ShadowActivity screen = shadowOf(box);
			View view = tab(box, tab).getView();
			WebView web = (WebView) view.findViewById(R.id.webview);
			ShadowWebView page = shadowOf(web);
			String detail = WALLET + "ticketDetail?id=3#detail";

			Intent next = follow(box, tab, detail);
			assertEquals(InnerWebView.class.getName(), next.getComponent().getClassName());
			assertEquals(detail, next.getStringExtra("TARGET_URL"));
			// a phone number: each tab only opens the dialer
			next = follow(box, tab, "tel:0215880010");
			assertEquals(Intent.ACTION_DIAL, next.getAction());
			assertEquals("tel:0215880010", next.getDataString());
			// forward: moves in the page's history, clearhistory:// empties it
			page.pushEntryToHistory(PAGES[tab]);
			page.pushEntryToHistory(detail);
			assertNull(follow(box, tab, "forward:?steps=-1"));
			assertEquals(PAGES[tab], web.getUrl());
			follow(box, tab, "clearhistory://");
			assertTrue(page.wasClearHistoryCalled());

			// the link-router scheme: LinkRouter's type 3 is the inner web view
			String event = "https://app.membership.example/membership/webview/event?id=9";
			next = follow(box, tab, "ollehook://?type=3&url=" + URLEncoder.encode(event, "utf-8"));
			assertEquals(InnerWebView.class.getName(), next.getComponent().getClassName());
			assertEquals(event, next.getStringExtra("TARGET_URL"));
			// hook:// commands
			next = follow(box, tab, "hook://?command=movie=https://media.example/v/1.mp4");
			assertEquals("video/mp4", next.getType());
			assertEquals("https://media.example/v/1.mp4", next.getDataString());
			next = follow(box, tab, "hook://?command=GCCoupon=https://app.membership.example/membership/webview/gc?id=4");
			assertEquals(GCWebview.class.getName(), next.getComponent().getClassName());
			assertEquals("https://app.membership.example/membership/webview/gc?id=4", next.getStringExtra("TARGET_URL"));
			follow(box, tab, "hook://?command=showProgress");
			assertEquals(View.VISIBLE, view.findViewById(R.id.web_progress).getVisibility());
			follow(box, tab, "hook://?command=closeProgress");
			assertEquals(View.GONE, view.findViewById(R.id.web_progress).getVisibility());
			assertNull(follow(box, tab, "hook://?command=login"));
			assertFalse(box.isFinishing());
			follow(box, tab, "hook://?command=main");
			assertTrue(dialogText(), dialogText().startsWith("다른 핸드폰에서 로그인 하였습니다."));
			follow(box, tab, "hook://?command=logout");
			assertEquals("로그인이 필요한 서비스입니다.\n로그인 해주세요.", dialogText());
			Dialog before = ShadowDialog.getLatestDialog();
			follow(box, tab, "hook://?command=appClose");
			for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == before; i++) {
				AppTestSupport.settle(100);
			}
			assertTrue(dialogText(), dialogText().startsWith("요청하신 동의 철회가 정상적으로 처리되었습니다."));

			// a booking link: the booking screen, for its result (request 28)
			String booking = "https://app.membership.example/membership/culture/prReservation?goodsCode=G1";
			next = follow(box, tab, booking);
			assertEquals(InterparkDateWebViewActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("CULTURE_DATE", next.getStringExtra("FORWHAT"));
			assertEquals(booking, next.getStringExtra("TARGET_URL"));
			int requestCode = 0;
			for (ShadowActivity.IntentForResult r; (r = screen.getNextStartedActivityForResult()) != null; ) {
				if (r.intent.getComponent() != null && next.getComponent().equals(r.intent.getComponent())) {
					requestCode = r.requestCode & 0xffff;
				}
			}
			assertEquals(28, requestCode);
			// an app link of an app not installed: its market page; a market link as it is
			next = follow(box, tab, "intent://pay#Intent;scheme=examplepay;package=com.example.pay;end");
			assertEquals("market://details?id=com.example.pay", next.getDataString());
			next = follow(box, tab, "market://details?id=com.example.pay");
			assertEquals("market://details?id=com.example.pay", next.getDataString());
			// any other link loads in place, with the member headers on the membership host
			assertNull(follow(box, tab, WALLET + "ticketDetail?id=5"));
			assertEquals(CommonUtility.escapeHtml(WALLET + "ticketDetail?id=5"), page.getLastLoadedUrl());
			assertEquals("AUTH-7", page.getLastAdditionalHttpHeaders().get("authKey"));

			// back walks the active tab's history only: on another tab without any, the screen closes
			page.pushEntryToHistory(PAGES[tab]);
			page.pushEntryToHistory(detail);
			box.findViewById(CELLS[tab % 3 + 1]).performClick();
			box.onBackPressed();
			assertTrue(box.isFinishing());
			assertEquals(detail, web.getUrl());
		}
	}

	@Test
	public void closeMoveMyAndLoginOfEachTab() {
		for (int tab = 1; tab <= 3; tab++) {
			LnbCubbyhole box = open(tab);
			// the session ended meanwhile: move_my asks for a login
			app.loginInfo.logonState = 0;
			assertNull(follow(box, tab, "hook://?command=move_my"));
			assertEquals("로그인이 필요한 서비스입니다.\n로그인 해주세요.", dialogText());
			assertFalse(box.isFinishing());
			follow(box, tab, "hook://?command=close");
			assertTrue(box.isFinishing());
			// login (the same finish as close) runs the login check, which opens the login screen
			follow(box, tab, "hook://?command=login");
			Intent next = AppTestSupport.nextStarted(shadowOf(box));
			assertEquals(AppLoginActivity.class.getName(), next.getComponent().getClassName());
			// logged in: move_my opens a fresh cubbyhole in this one's place
			app.loginInfo.logonState = 1;
			next = follow(box, tab, "hook://?command=move_my");
			assertEquals(LnbCubbyhole.class.getName(), next.getComponent().getClassName());
		}
	}
}
