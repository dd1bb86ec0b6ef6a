/*
 * Robolectric tests for VipChoiceDetailView, the detail screen of a VIP choice store, reached the
 * way a page link reaches it. The open helper routes a VCHOICE-<vendor> link through LinkRouter
 * from a bare Activity, builds the detail screen from the intent that was started, and polls until
 * its progress dialog is cleared. Assertions then read the header texts, the vendor request logged
 * by StubServer, the reservation button and the four share buttons. Because a member is logged in
 * before each test, the reservation path can be tried both logged in and, after changing
 * logonState, logged out.
 */
package com.selrefen.android.oc2.VIP;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LinkRouter;
import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A VIP choice store's detail as a page's link opens it (LinkRouter, code VCHOICE-<vendor>). */
@RunWith(RobolectricTestRunner.class)
public class VipChoiceDetailViewTest {

	GlobalClass app;

	@Before
	public void setUp() {
		AppTestSupport.startServerAsMainActivityLeavesIt();
		// logIn returns the application, so a test can later change the shared login record.
		app = AppTestSupport.logIn();
	}

	private static VipChoiceDetailView open(String vendorCode) {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		// Link type "4" with a VCHOICE- code makes LinkRouter start the detail screen, whose
		// intent is taken from the bare page below.
		new LinkRouter(page).route("4", "VCHOICE-" + vendorCode);
		Intent open = shadowOf(page).getNextStartedActivity();
		VipChoiceDetailView detail = Robolectric.buildActivity(VipChoiceDetailView.class, open).setup().get();
		// Polls until the screen sets progressDialog to null, up to 50 rounds of 100 ms.
		for (int i = 0; i < 50 && detail.progressDialog != null; i++) {
			AppTestSupport.settle(100);
		}
		return detail;
	}

	private static String text(VipChoiceDetailView detail, int id) {
		// The store's texts are in the list's header view, not in the activity layout, so they are
		// looked up there.
		return ((TextView) detail.headerView.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheStoreBooksWhenLoggedInAndSharesIt() {
		VipChoiceDetailView detail = open("V1001");
		ShadowActivity screen = shadowOf(detail);
		assertEquals("VIP 초이스", ((TextView) detail.findViewById(R.id.vip_detail_title)).getText().toString());
		// The vendor code fills the vendor path, and the last request to it must be a GET.
		assertEquals("GET", last("/membership/vendor/V1001").get("method"));
		assertEquals("음료 1잔 무료", text(detail, R.id.vip_detail_favor_content));
		assertEquals("연 12회", text(detail, R.id.vip_detail_usecount_content));
		assertEquals("차감", text(detail, R.id.vip_detail_point_content));
		assertEquals("매장 결제 시 멤버십 카드를 제시해 주세요.", text(detail, R.id.vip_detail_Information_content));
		// Waits for the store image request, so the image loader's fetch is in the log before it
		// is checked.
		AppTestSupport.waitForRequest("/stub/img/vip_2.png");
		assertTrue(!StubServer.requestsTo("/stub/img/vip_2.png").isEmpty());

		// the store has a reservation button: logged in, its page in the outer web view
		View book = detail.findViewById(R.id.vip_detail_reservation_btn);
		assertEquals(View.VISIBLE, book.getVisibility());
		book.performClick();
		Intent outer = screen.getNextStartedActivity();
		assertEquals(OuterWebviewActivity.class.getName(), outer.getComponent().getClassName());
		assertEquals("https://app.membership.example/membership/webview/coupon?vendorCode=V1001", outer.getStringExtra("TARGET_URL"));
		assertEquals("MOVIE", outer.getStringExtra("FORWHAT"));
		// logged out: the login prompt instead
		app.loginInfo.logonState = 0;
		book.performClick();
		// Logged out, the tap starts no activity and shows the login-required dialog instead.
		assertNull(screen.getNextStartedActivity());
		assertEquals("로그인이 필요한 서비스입니다.\n로그인 해주세요.", AppTestSupport.messageOf(ShadowDialog.getLatestDialog()));

		// the share menu shows once the store is loaded; its four buttons reach the four targets
		assertEquals(View.VISIBLE, detail.findViewById(R.id.multiple_actions).getVisibility());
		detail.findViewById(R.id.action_kakaotalk).performClick();
		// With the messaging app absent on the test device, its button opens the store listing for
		// that app.
		assertEquals("market://details?id=com.kakao.talk", screen.getNextStartedActivity().getDataString());
		detail.findViewById(R.id.action_twitter).performClick();
		assertTrue(AppTestSupport.nextStarted(screen).getDataString().startsWith("http://twitter.com/intent/tweet?text="));
		detail.findViewById(R.id.action_facebook).performClick();
		assertTrue(AppTestSupport.nextStarted(screen).getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u=https://short.example/"));
		detail.findViewById(R.id.action_sendto).performClick();
		// The send button starts a chooser, so the shared text is read from the inner intent held
		// in EXTRA_INTENT.
		Intent send = AppTestSupport.nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://short.example/"));
		// The long URL sent to the shortener is read from the logged request body, with
		// JSON-escaped slashes turned back into plain ones before the substring checks.
		String longUrl = String.valueOf(last("/urlshortener/v1/url").get("body")).replace("\\/", "/");
		assertTrue(longUrl, longUrl.contains("&disptype=4&menutype=vcd&name=") && longUrl.contains("&vendorcode=V1001&"));
	}

	@Test
	public void aStoreWithoutReservationShowsNoButton() {
		VipChoiceDetailView detail = open("V0102");
		assertEquals("미차감", text(detail, R.id.vip_detail_point_content));
		// Vendor V0102 has no reservation, so its button is GONE while the share menu still shows.
		assertEquals(View.GONE, detail.findViewById(R.id.vip_detail_reservation_btn).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.multiple_actions).getVisibility());
	}

	private static Map<String, Object> last(String path) {
		// Takes the last logged request to the path. If no request reached it, get(-1) throws and
		// the test fails.
		List<Map<String, Object>> sent = StubServer.requestsTo(path);
		return sent.get(sent.size() - 1);
	}
}
