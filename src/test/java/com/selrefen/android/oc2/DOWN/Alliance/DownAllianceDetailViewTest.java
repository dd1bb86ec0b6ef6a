/*
 * Drives the partner detail screen through the coded links that open it. open routes a link
 * through LinkRouter from a throwaway host activity, builds DownAllianceDetailView from the intent
 * the router started, and waits for the screen's loading dialog to clear, so each test sees the
 * stub server's data for that vendor code. Login state and permissions are set per test through
 * AppTestSupport before opening. The tests then click the screen's views and check the started
 * intents, the latest dialog and the stub server's request log.
 */
package com.selrefen.android.oc2.DOWN.Alliance;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.LinkRouter;
import com.selrefen.android.app.MapViewControl;
import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The partner detail as the coded links DAlliance-<code> and MCHOICE-<code> open it (LinkRouter: STORE_CODE, MAP_FLAG, MENU_TYPE). */
@RunWith(RobolectricTestRunner.class)
public class DownAllianceDetailViewTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		// The shared ImageLoader singleton gets the default configuration of the Robolectric
		// application before any screen is built.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
	}

	/** Opened by a coded link: DAlliance-<code> (partner), MCHOICE-<code> (double discount). */
	public static DownAllianceDetailView open(String link) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Robolectric only records the activity the router starts, so the recorded intent, with
		// the extras the router set from the link, is used to build the real screen.
		new LinkRouter(host).route("4", link);
		Intent intent = shadowOf(host).getNextStartedActivity();
		DownAllianceDetailView screen = Robolectric.buildActivity(DownAllianceDetailView.class, intent).setup().get();
		// Polls in 100 ms steps, at most 100 times, while loadingDialog is non-null; if it never
		// clears the loop ends and the screen is returned anyway, so later asserts fail instead of
		// hanging. The final settle lets work posted after the dialog closes run.
		for (int i = 0; i < 100 && screen.loadingDialog != null; i++) {
			AppTestSupport.settle(100);
		}
		AppTestSupport.settle(100);
		return screen;
	}

	private static String text(DownAllianceDetailView screen, int id) {
		// Header fields are looked up in headerView rather than the activity root.
		return ((TextView) screen.headerView.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheVendorAndItsMapActionPhoneNoticeAndShare() {
		// With permissions granted and a login in place, the map tap goes straight to the terms
		// dialog and the action button starts its page without a login prompt.
		AppTestSupport.grantPermissions();
		AppTestSupport.logIn();
		DownAllianceDetailView screen = open("DAlliance-V1001");
		ShadowActivity shadow = shadowOf(screen);
		// DOWN05 /vendor/V1001
		assertEquals("VIP 라운지 카페", screen.titleView.getText().toString());
		assertEquals(View.VISIBLE, screen.headerView.findViewById(R.id.down_alliance_detail_layout_A).getVisibility());
		assertEquals("VIP 음료 1잔 무료", text(screen, R.id.down_alliance_detail_viptag_content));
		assertEquals("일반 10% 할인", text(screen, R.id.down_alliance_detail_normaltag_content));
		assertEquals("음료 1잔 무료", text(screen, R.id.down_alliance_detail_favor_content));
		assertEquals("차감", text(screen, R.id.down_alliance_detail_point_content));
		assertEquals("연 12회", text(screen, R.id.down_alliance_detail_usecount_content));
		assertEquals("02-1234-1001", text(screen, R.id.down_alliance_detail_phone_content));
		assertEquals(View.VISIBLE, screen.shareMenu.getVisibility());
		// The vendor's two locations give two adapter rows.
		assertEquals(2, screen.locationAdapter.getCount());

		// map: the location terms, then the store map of this vendor
		screen.findViewById(R.id.down_alliance_detail_map).performClick();
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("위치정보 이용약관 동의", shadowOf(terms).getTitle().toString());
		terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Settling lets the work posted by the click start the map activity before the shadow is
		// read.
		AppTestSupport.settle(50);
		Intent map = shadow.getNextStartedActivity();
		assertEquals(MapViewControl.class.getName(), map.getComponent().getClassName());
		assertEquals("V1001", map.getStringExtra("STORE_CODE"));

		// the action button (link kind 3): the in-app web page it names
		assertEquals("쿠폰 받기", screen.cgvButton.getText().toString());
		assertEquals(View.VISIBLE, screen.cgvButton.getVisibility());
		screen.cgvButton.performClick();
		Intent action = shadow.getNextStartedActivity();
		assertEquals(InnerWebView.class.getName(), action.getComponent().getClassName());
		assertEquals("https://app.membership.example/membership/webview/coupon?vendorCode=V1001", action.getStringExtra("TARGET_URL"));

		// phone: confirm, then a call to the number
		screen.headerView.findViewById(R.id.down_alliance_detail_phone_content).performClick();
		// In this confirm dialog the negative button is the one that goes ahead with the call.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppTestSupport.settle(50);
		Intent call = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02-1234-1001", call.getDataString());

		// notice rows under the header: link type 2 the outer web view, 1 the browser
		ListView list = screen.listView;
		// Item positions count the list's header as 0, so 1 and 2 are the first two notice rows,
		// of link types 2 and 1.
		list.performItemClick(null, 1, 1);
		Intent event = shadow.getNextStartedActivity();
		assertEquals(OuterWebviewActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("https://app.membership.example/membership/webview/event?eventNo=E1001-1", event.getStringExtra("TARGET_URL"));
		list.performItemClick(null, 2, 2);
		Intent browse = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("https://www.carrier.example/lounge", browse.getDataString());

		// share (send to): the shortened link of this vendor's share page, through a chooser
		screen.findViewById(R.id.action_sendto).performClick();
		Intent chooser = AppTestSupport.nextStarted(shadow);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent is wrapped in the chooser, so its text is read from EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://short.example/"));
		List<Map<String, Object>> shortened = StubServer.requestsTo("/urlshortener/v1/url");
		// The last request to the shortener carries the long URL in its body; it must name this
		// vendor code and disptype=4.
		String longUrl = String.valueOf(shortened.get(shortened.size() - 1).get("body"));
		assertTrue(longUrl, longUrl.contains("vendorcode=V1001") && longUrl.contains("disptype=4"));
	}

	/** The text of the app's last dialog (TitleIconDialogBuilder's message view). */
	private static String dialogText() {
		return AppTestSupport.messageOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void mapAsksForLocationFirstAndTellsWhenTheVendorHasNoMap() {
		// V0102: no location service; the user has not allowed location yet
		DownAllianceDetailView screen = open("DAlliance-V0102");
		ShadowActivity shadow = shadowOf(screen);
		screen.findViewById(R.id.down_alliance_detail_map).performClick();
		// Without the location permission, the map tap shows the in-screen permission prompt
		// rather than the terms dialog.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.mainPermission_location).getVisibility());
		// the prompt's button (bound in the layout) asks the system for location
		screen.findViewById(R.id.mainPermission_btn_location).performClick();
		// The request the screen made is answered by hand: its own request code and permission
		// names go back into onRequestPermissionsResult.
		ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
		assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
		// the user allows it: the prompt goes, and this vendor has no map yet
		AppTestSupport.grantPermissions();
		// grantPermissions runs first so any permission check the screen makes after the result
		// also sees the permissions as granted; two grant results are passed.
		screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertEquals(View.GONE, screen.findViewById(R.id.mainPermission_location).getVisibility());
		// Once location is allowed, V0102's missing location service gives a not-ready message
		// instead of the map screen.
		assertEquals("해당 제휴사는 현재 위치 서비스 제공 준비 중에 있습니다.", dialogText());
	}

	@Test
	public void doubleDiscountLinkHidesTheMapAndTheViewTypePicksTheHeaderRow() {
		// MCHOICE-<code>: MAP_FLAG FALSE; V0302: view type D, no action button, no phone, no point use
		DownAllianceDetailView screen = open("MCHOICE-V0302");
		// INVISIBLE, not GONE: the map icon keeps its layout space while hidden.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.down_alliance_detail_map).getVisibility());
		assertEquals(View.GONE, screen.headerView.findViewById(R.id.down_alliance_detail_layout_A).getVisibility());
		// The vendor's view type picks the header layout; for type D the A layout is gone and the
		// D-specific tag views hold the texts.
		assertEquals(View.VISIBLE, screen.headerView.findViewById(R.id.down_alliance_detail_layout_D).getVisibility());
		assertEquals("VIP 세트 무료 업그레이드", text(screen, R.id.down_alliance_detail_viptag_content_D));
		assertEquals("15% 할인", text(screen, R.id.down_alliance_detail_normaltag_content_D));
		// The point field is shared by all layouts; here it reads 미차감 where V1001 read 차감.
		assertEquals("미차감", text(screen, R.id.down_alliance_detail_point_content));
		assertEquals(View.GONE, screen.headerView.findViewById(R.id.down_alliance_detail_phone_txt).getVisibility());
		assertEquals(View.GONE, screen.cgvButton.getVisibility());
	}

	@Test
	public void actionButtonNeedsALoginAndOpensTheVendorsAppOrItsStorePage() {
		// V0201: view type C, action button kind 5 (an app by package name), not installed
		DownAllianceDetailView screen = open("DAlliance-V0201");
		ShadowActivity shadow = shadowOf(screen);
		assertEquals(View.VISIBLE, screen.headerView.findViewById(R.id.down_alliance_detail_layout_C).getVisibility());
		assertEquals("앱 열기", screen.cgvButton.getText().toString());
		// Logged out, the action button shows only the login prompt and starts nothing.
		screen.cgvButton.performClick();
		assertEquals("로그인이 필요한 서비스입니다.\n로그인 해주세요.", dialogText());
		assertNull(shadow.getNextStartedActivity());
		AppTestSupport.logIn();
		screen.cgvButton.performClick();
		// Logged in, with the vendor's package not installed under Robolectric, the button opens
		// the store page for that package through a market: VIEW intent.
		Intent market = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.bistro", market.getDataString());
	}
}
