/*
 * Covers the culture booking flow across three activities. ClubSubWebViewActivity shows a goods
 * page and hands a booking hook to InterparkDateWebViewActivity under request code 28. The date
 * screen opens InterparkBuyWebViewActivity under code 26 for seats, learns the picked seat through
 * its JavaScript bridge and passes it back to its page as a script call; it also routes card and
 * ISP payment schemes to their apps or to install prompts. The seat screen loads grade rows from
 * the server and returns RESULT_OK once a seat is chosen. Each screen is built with the extras its
 * caller would put, and its web view is driven through the shadow client.
 */
package com.selrefen.android.oc2.UP.Reserve;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The culture booking screens as the culture lists open them. */
@RunWith(RobolectricTestRunner.class)
public class ReserveTest {

	static final String GOODS_PAGE = "https://app.membership.example/membership/webview/club/culture/prGoodsInfo?goodsCode=G1001";
	static final String BOOKING_PAGE = "https://app.membership.example/membership/webview/club/culture/prReservation?goodsCode=G1001";
	/**
	 * The seat view URL ends in an empty Block parameter so a test can append a block code; its
	 * GoodsCode, PlaceCode and playSeq feed the seat grade request.
	 */
	static final String SEAT_VIEW = "https://app.membership.example/booking/AppBookingSeatView.asp?GoodsCode=G1001&PlaceCode=P01&playSeq=3&Block=";

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.grantPermissions();
		GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
		// Each test begins with an empty buy queue on the application.
		app.interparkBuyQueue.clear();
	}

	/** What CultureItemClickListener puts for a row of the HOT list. */
	private ClubSubWebViewActivity openClub(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubSubWebViewActivity.class);
		intent.putExtra("TITLE", "공연예매");
		intent.putExtra("TARGET_URL", url);
		intent.putExtra("FORWHAT", "CULTURE");
		intent.putExtra("TOPMYTICKET", "Y");
		intent.putExtra("TITLEGUBUN", "2");
		return Robolectric.buildActivity(ClubSubWebViewActivity.class, intent).setup().get();
	}

	private static WebView web(Activity a, int id) {
		return (WebView) a.findViewById(id);
	}

	@Test
	public void clubPageHandsBookingToTheCalendarAndLoadsTheBookedPage() {
		ClubSubWebViewActivity club = openClub(GOODS_PAGE);
		ShadowWebView web = shadowOf(web(club, R.id.webView));
		assertEquals(GOODS_PAGE, web.getLastLoadedUrl());
		// The club screen adds headers to its load; only the presence of os is checked.
		assertTrue(web.getLastAdditionalHttpHeaders().containsKey("os"));

		// The booking page after "booking=" becomes the date screen's TARGET_URL, and it is
		// started for a result.
		web.getWebViewClient().shouldOverrideUrlLoading(web(club, R.id.webView), "hook://?command=booking=" + BOOKING_PAGE);
		ShadowActivity.IntentForResult booking = shadowOf(club).getNextStartedActivityForResult();
		assertEquals(28, booking.requestCode);
		assertEquals(InterparkDateWebViewActivity.class.getName(), booking.intent.getComponent().getClassName());
		assertEquals(BOOKING_PAGE, booking.intent.getStringExtra("TARGET_URL"));
		assertEquals("CULTURE_DATE", booking.intent.getStringExtra("FORWHAT"));

		Intent done = new Intent().putExtra("LOAD_URL", "https://app.membership.example/membership/webview/club/culture/bookedList");
		// A RESULT_OK carrying LOAD_URL makes the club screen load that URL in its web view.
		shadowOf(club).receiveResult(booking.intent, Activity.RESULT_OK, done);
		assertTrue(web.getLastLoadedUrl().endsWith("/bookedList"));

		// Back goes back a page, and leaves from the first one
		web.pushEntryToHistory(GOODS_PAGE);
		web.pushEntryToHistory(web.getLastLoadedUrl());
		club.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(club.isFinishing());
		club.onBackPressed();
		assertTrue(club.isFinishing());
	}

	@Test
	public void chcompLinkOpensTheClubPageItNames() {
		ClubSubWebViewActivity club = openClub(GOODS_PAGE);
		// A chcomp link names its screen with targetComp; title and targetUrl are percent-decoded
		// into TITLE and TARGET_URL, and forWhat goes to FORWHAT.
		shadowOf(web(club, R.id.webView)).getWebViewClient().shouldOverrideUrlLoading(web(club, R.id.webView),
				"chcomp://?targetComp=club&title=%EA%B3%B5%EC%97%B0&forWhat=CULTURE&targetUrl=https%3A%2F%2Fapp.membership.example%2Fm%2Fclub");
		Intent next = shadowOf(club).getNextStartedActivity();
		assertEquals(ClubSubWebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("https://app.membership.example/m/club", next.getStringExtra("TARGET_URL"));
		assertEquals("공연", next.getStringExtra("TITLE"));
		assertEquals("CULTURE", next.getStringExtra("FORWHAT"));

		// a screen the link can't name: the page stays
		shadowOf(web(club, R.id.webView)).getWebViewClient().shouldOverrideUrlLoading(web(club, R.id.webView),
				"chcomp://?targetComp=playReserveList&forWhat=CULTURE");
		assertNull(shadowOf(club).getNextStartedActivity());
		assertFalse(club.isFinishing());

		// a club link without forWhat: its page still takes the page's no-scroll hook
		next.removeExtra("FORWHAT");
		ClubSubWebViewActivity bare = Robolectric.buildActivity(ClubSubWebViewActivity.class, next).setup().get();
		// The scrolln hook turns off the web view's vertical scroll bar.
		shadowOf(web(bare, R.id.webView)).getWebViewClient().shouldOverrideUrlLoading(web(bare, R.id.webView), "hook://?command=scrolln");
		assertFalse(web(bare, R.id.webView).isVerticalScrollBarEnabled());
	}

	private InterparkDateWebViewActivity openCalendar() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterparkDateWebViewActivity.class);
		intent.putExtra("TITLE", "공연예매");
		intent.putExtra("TARGET_URL", BOOKING_PAGE);
		intent.putExtra("FORWHAT", "CULTURE_DATE");
		return Robolectric.buildActivity(InterparkDateWebViewActivity.class, intent).setup().get();
	}

	@Test
	public void calendarOpensTheSeatPickerAndSendsThePickedSeatsToThePage() throws Exception {
		InterparkDateWebViewActivity date = openCalendar();
		WebView view = (WebView) date.findViewById(R.id.webView);
		ShadowWebView web = shadowOf(view);
		assertEquals(BOOKING_PAGE, web.getLastLoadedUrl());

		// A seat view link from the booking page is not loaded in place; it opens the seat screen
		// for a result with code 26.
		web.getWebViewClient().shouldOverrideUrlLoading(view, SEAT_VIEW);
		ShadowActivity.IntentForResult seats = shadowOf(date).getNextStartedActivityForResult();
		assertEquals(26, seats.requestCode);
		assertEquals(InterparkBuyWebViewActivity.class.getName(), seats.intent.getComponent().getClassName());

		// the page's script reports the seats through its bridge
		Object bridge = web.getJavascriptInterface("AndroidWebBridge");
		// The bridge is held only as Object here, so setCultureSeatInfo is looked up by its seven
		// parameter types and made accessible before it is invoked.
		Method seat = bridge.getClass().getDeclaredMethod("setCultureSeatInfo", String.class, String.class, String.class,
				String.class, String.class, String.class, int.class);
		seat.setAccessible(true);
		// The seat is reported before the seat screen returns, so the result handler already has
		// it to send.
		seat.invoke(bridge, "B1", "1층", "A", "B", "12", "3", 1);
		shadowOf(date).receiveResult(seats.intent, Activity.RESULT_OK, new Intent());
		// Traced: B1, 1층 and A fill the first three quoted places, 12 the fourth, 3 and 1 the
		// sixth and seventh, while the fifth and eighth hold the text null and the fourth argument
		// B does not appear.
		assertEquals("javascript:setSeatInfoAjax('B1','1층','A','12','null','3','1','null')", web.getLastLoadedUrl());
	}

	@Test
	public void calendarSendsPaymentToTheCardAppOrOffersToInstallIt() {
		InterparkDateWebViewActivity date = openCalendar();
		WebView view = (WebView) date.findViewById(R.id.webView);
		// the payment apps are absent: the package manager resolves only what is installed
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The store page for the second card's app is the one payment-related target that
		// resolves, answered by a store activity.
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.shcard.smartpay"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.android.vending";
		store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);

		// An unresolved card scheme shows a dialog whose message starts with that card app's name.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "hdcardappcardansimclick://pay?id=1");
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(first).getMessage().toString().startsWith("현대 앱카드"));
		first.cancel();
		// a second card later names its own app and opens its own store page
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "shinhan-sr-ansimclick://pay?id=2");
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(second).getMessage().toString().startsWith("신한 앱카드"));
		// Confirming the second dialog opens the store page for the second card's app, not the
		// first one's, so each scheme keeps its own package.
		second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the confirm click finish before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(market.getData(), shadowOf(date).getNextStartedActivity().getData());

		// the ISP app is absent too: install loads its download page and keeps the payment screen
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "ispmobile://TID=1");
		AlertDialog isp = ShadowAlertDialog.getLatestAlertDialog();
		// This dialog's text is read from its message view.
		assertTrue(((TextView) isp.findViewById(R.id.message)).getText().toString().startsWith("모바일 ISP"));
		// Confirming install loads a download page ending in andown.jsp in the same web view, and
		// the date screen stays open.
		isp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("andown.jsp"));
		assertFalse(date.isFinishing());
	}

	@Test
	public void seatPickerShowsTheGradesAndReturnsTheChosenSeats() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterparkBuyWebViewActivity.class);
		intent.putExtra("TITLE", "좌석 선택");
		intent.putExtra("TARGET_URL", SEAT_VIEW);
		intent.putExtra("FORWHAT", "CULTURE_BUY");
		InterparkBuyWebViewActivity buy = Robolectric.buildActivity(InterparkBuyWebViewActivity.class, intent).setup().get();
		LinearLayout grades = (LinearLayout) buy.findViewById(R.id.classLayout);
		// Polls up to 50 rounds of settle(100) until the grade rows appear.
		for (int i = 0; i < 50 && grades.getChildCount() == 0; i++) {
			AppTestSupport.settle(100);
		}
		// The grade request puts the goods code in its path and takes playSeq and PlaceCode from
		// the seat view URL, giving playSeq=3&placeCode=P01.
		assertEquals("playSeq=3&placeCode=P01", stubs.StubServer.requestsTo("/membership/culture/G1001/booking/seatGrade").get(0).get("query"));
		assertEquals(3, grades.getChildCount());
		assertEquals("VIP석", ((TextView) grades.getChildAt(0).findViewById(R.id.txt)).getText().toString());

		WebView view = (WebView) buy.findViewById(R.id.webView);
		ShadowWebView web = shadowOf(view);
		// no block chosen yet: Next stays on the seat view
		buy.findViewById(R.id.nextBtn).performClick();
		assertFalse(buy.isFinishing());
		// the seat view with a block: Next moves to the seat detail page
		web.getWebViewClient().shouldOverrideUrlLoading(view, SEAT_VIEW + "B1");
		buy.findViewById(R.id.nextBtn).performClick();
		assertTrue(web.getLastLoadedUrl().contains("AppBookingSeatDetail.asp"));
		// a seat tapped on the detail page, then Next returns to the calendar
		web.getWebViewClient().shouldOverrideUrlLoading(view,
				"https://app.membership.example/booking/SeatDetail/Choice:Y;SeatGrade:1;Floor:1층;RowNo:A;SeatNo:12;BlockNo:B1;playSeq:3");
		assertEquals(1, ((LinearLayout) buy.findViewById(R.id.seatLayout)).getChildCount());
		// With a seat chosen, Next finishes with RESULT_OK, which the date screen receives under
		// request code 26.
		buy.findViewById(R.id.nextBtn).performClick();
		assertTrue(buy.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
	}
}
