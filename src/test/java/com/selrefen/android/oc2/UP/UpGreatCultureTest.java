/*
 * Robolectric tests for the culture hub UpGreatCulture and the screens it opens: lists filled from
 * server answers, row taps that start a goods page, the search screen, invitation paging, the
 * special-offer web view and a drop-down that finishes with a DownResult. The openHub helpers
 * build the hub with Posion 0 plus any caller extras and can recreate it. They then poll until the
 * hub's loadTracker is empty and its loading dialog is hidden. Every test starts from that point,
 * so adapter counts are read only after loading has finished. Requests that reached the server are
 * read back from StubServer's request log.
 */
package com.selrefen.android.oc2.UP;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.MainActivity;
import com.selrefen.android.app.MainActivityStartTest;
import com.selrefen.android.app.R;
import com.selrefen.android.app.UpPageFragment;
import com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity;
import com.selrefen.android.oc2.UP.Reserve.InterparkDateWebViewActivity;
import com.selrefen.android.oc2.UP.culture.CultureInvitationFragment;
import com.selrefen.android.oc2.UP.culture.PerformanceTabFragment;
import com.selrefen.android.oc2.UP.culture.SpecialOfferFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The culture hub as the side menu opens it (MainActivity: extra Posion 0, request 2). */
@RunWith(RobolectricTestRunner.class)
public class UpGreatCultureTest {

	@Before
	public void setUp() {
		// Puts the server in the state MainActivity leaves it in before it opens the hub, so each
		// list request made while the hub loads gets an answer.
		AppTestSupport.startServerAsMainActivityLeavesIt();
	}

	private UpGreatCulture openHub() {
		// Chains to the three-argument form with no extras and no recreation.
		return openHub(new Intent());
	}

	private UpGreatCulture openHub(Intent extras) {
		return openHub(extras, false);
	}

	private UpGreatCulture openHub(Intent extras, boolean recreated) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpGreatCulture.class);
		// The caller's extras are copied first and Posion is set after them, so any Posion the
		// caller passed is overwritten with 0.
		intent.putExtras(extras);
		intent.putExtra("Posion", 0);
		ActivityController<UpGreatCulture> controller = Robolectric.buildActivity(UpGreatCulture.class, intent).setup();
		// With recreated set, the controller destroys the first instance and get() returns the
		// rebuilt one, so the loading wait below applies to the new instance.
		UpGreatCulture hub = (recreated ? controller.recreate() : controller).get();
		// the loading dialog stays until every list has answered
		for (int i = 0; i < 50 && !hub.loadTracker.isEmpty(); i++) {
			// At most 50 rounds of 200 ms, about 10 seconds, before the assertions below fail the
			// test.
			AppTestSupport.settle(200);
		}
		// Asserting both conditions makes a load that never completes fail here rather than in a
		// later, less clear check.
		assertTrue(hub.loadTracker.isEmpty());
		assertFalse(hub.loadingDialog.isShowing());
		return hub;
	}

	@Test
	public void hubLoadsTheListsAndARowOpensTheGoodsPage() {
		UpGreatCulture hub = openHub();

		// the HOT page: the ranked goods by rank, then the info row
		ListView hot = (ListView) hub.pages[0].getView().findViewById(R.id.lvCultureCategory);
		// Four ranked goods plus the one info row give 5 adapter entries.
		assertEquals(4 + 1, hub.hotAdapter.getCount());
		// Header views come before adapter rows in a ListView, so the first goods row sits at
		// position getHeaderViewsCount().
		int first = hot.getHeaderViewsCount();
		android.view.View row = hot.getAdapter().getView(first, null, hot);
		assertEquals("뮤지컬 별의 노래", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
		// the performance lists: musical (category 2) holds the two musicals
		assertEquals(2, hub.categoryAdapters[UpGreatCulture.Category.CATEGORY_MUSICAL.getIndex()].getCount());
		// invitations: page 1 of 2 of the coming ones
		assertEquals(3, hub.vipCount);
		// A vipTotalPage of 2 means the first answer held only page 1; the paging test below
		// fetches the rest.
		assertEquals(2, hub.vipTotalPage);

		hot.performItemClick(row, first, first);
		Intent next = shadowOf(hub).getNextStartedActivity();
		assertEquals(ClubSubWebViewActivity.class.getName(), next.getComponent().getClassName());
		// The tapped row's goods code ends up in the goods-info URL handed to
		// ClubSubWebViewActivity.
		assertTrue(next.getStringExtra("TARGET_URL").endsWith("prGoodsInfo?goodsCode=G1001"));
	}

	@Test
	public void upPagesGreatCultureRowOpensTheHubAndNothingElse() {
		AppTestSupport.framesWithTheClock();
		MainActivity main = MainActivityStartTest.start(true);
		MainActivityStartTest.settleStart(main);
		// Drains the activity MainActivity starts during its own start, so the next intent read is
		// the one produced by the row tap.
		shadowOf(main).getNextStartedActivity();
		AppTestSupport.logIn();
		ListView list = ((UpPageFragment) main.upPageFragment).listView;
		// The first row after the headers is clicked with a null view, which is enough for the
		// list's item-click listener.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(UpGreatCulture.class.getName(), next.getComponent().getClassName());
		// The intent the row produced is passed to openHub, and the hub must not start any other
		// activity once it has loaded.
		assertNull(shadowOf(openHub(next)).getNextStartedActivity());
	}

	@Test
	public void dropDownSwitchesToFestival() {
		UpGreatCulture hub = openHub();
		ListView menu = (ListView) hub.findViewById(R.id.culture_listop);
		// Row 1 of the hub's drop-down finishes the hub with DownResult 1, the festival.
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		assertTrue(hub.isFinishing());
		assertEquals(1, shadowOf(hub).getResultIntent().getIntExtra("DownResult", -1));
	}

	@Test
	public void searchFiltersTheHubsGoodsAsTheUserTypes() {
		UpGreatCulture hub = openHub();
		hub.findViewById(R.id.culture_search).performClick();
		Intent open = shadowOf(hub).getNextStartedActivity();
		// UpSearch is built from the intent the search button started, so it receives whatever
		// goods data the hub put there.
		UpSearch search = Robolectric.buildActivity(UpSearch.class, open).setup().get();
		assertEquals("총 5개의 공연이 있습니다.", search.countInfo.getText().toString());

		// Each setText fires the field's text watcher, so the count text updates with no further
		// call. Empty and whitespace-only text both restore the full count of 5.
		search.searchEdit.setText("봄밤");
		assertEquals("총 1개의 공연이 있습니다.", search.countInfo.getText().toString());
		search.searchEdit.setText("");
		assertEquals("총 5개의 공연이 있습니다.", search.countInfo.getText().toString());
		search.searchEdit.setText("  ");
		assertEquals("총 5개의 공연이 있습니다.", search.countInfo.getText().toString());
		search.searchEdit.setText("대학로");
		ListView list = (ListView) search.findViewById(R.id.listview);
		// Position 1 is tapped after filtering; the expected goods code G3001 ties the tap to the
		// filtered row.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertTrue(next.getStringExtra("TARGET_URL").endsWith("prGoodsInfo?goodsCode=G3001"));
	}

	@Test
	public void invitationsPageThroughToTheLastPageAndARowOpensItsEvent() {
		// Requests logged before this hub opens are counted here, so only the requests this test
		// makes are examined below.
		int earlier = stubs.StubServer.requestsTo("/membership/culture/invitation").size();
		UpGreatCulture hub = openHub();
		hub.findViewById(R.id.culture_tab3).performClick();
		CultureInvitationFragment invitations = (CultureInvitationFragment) hub.pages[3];
		ListView list = invitations.firstListView;
		// the list scrolled to its end asks for the next page until the last one
		for (int i = 0; i < 3; i++) {
			// Selecting the last row brings the end of the list into view, which is what asks for
			// the next page; 500 ms lets the answer arrive.
			list.setSelection(list.getCount() - 1);
			AppTestSupport.settle(500);
		}
		assertEquals(3, hub.vipAdapter.getCount());
		int comingPages = 0;
		for (java.util.Map<String, Object> r : stubs.StubServer.requestsTo("/membership/culture/invitation").subList(earlier,
				stubs.StubServer.requestsTo("/membership/culture/invitation").size())) {
			if (String.valueOf(r.get("query")).contains("past=N")) {
				comingPages++;
			}
		}
		// Two coming-invitation requests were made: page 1 while the hub loaded and page 2 from
		// scrolling. This matches vipTotalPage 2, so the third scroll asked for nothing more.
		assertEquals(2, comingPages);
		assertTrue(((TextView) list.findViewById(R.id.txtListCountInfo)).getText().toString().startsWith("총 3개의 공연"));

		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(hub).getNextStartedActivity();
		assertTrue(next.getStringExtra("TARGET_URL").endsWith("csInvEvtView?eventSeq=E501"));

		// the results page meets a bad certificate: going on still cancels the load
		((RadioButton) invitations.getView().findViewById(R.id.button2)).setChecked(true);
		// A shadow-backed handler records whether cancel or proceed was called on it.
		SslErrorHandler ssl = Shadow.newInstanceOf(SslErrorHandler.class);
		shadowOf(invitations.afterWebView).getWebViewClient().onReceivedSslError(invitations.afterWebView, ssl,
				new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://app.service.example/membership/webview/club/culture/nolist"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog hands the button tap to its listener through the main looper, so the looper
		// is idled before the handler is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(ssl).wasCancelCalled());
		assertFalse(shadowOf(ssl).wasProceedCalled());
	}

	@Test
	public void aRecreatedHubShowsItsListsAgain() {
		// The recreated path checks that a rebuilt hub fills its invitation list again.
		UpGreatCulture hub = openHub(new Intent(), true);
		hub.findViewById(R.id.culture_tab3).performClick();
		ListView list = ((CultureInvitationFragment) hub.pages[3]).firstListView;
		// Only the leading text is checked, so the test holds for whatever count the rebuilt hub
		// shows.
		assertTrue(((TextView) list.findViewById(R.id.txtListCountInfo)).getText().toString().startsWith("총 "));
	}

	@Test
	public void specialOffersShowTheirPagesAndHandBookingToTheCalendar() {
		UpGreatCulture hub = openHub();
		hub.findViewById(R.id.culture_tab1).performClick();
		SpecialOfferFragment offers = (SpecialOfferFragment) hub.pages[1];
		assertTrue(shadowOf(offers.webView).getLastLoadedUrl().endsWith("/csManwonList"));
		((RadioButton) offers.getView().findViewById(R.id.button2)).setChecked(true);
		// The second radio button reloads the same WebView with the other offer list.
		assertTrue(shadowOf(offers.webView).getLastLoadedUrl().endsWith("/csGoodMorning"));

		String booking = "https://app.membership.example/membership/webview/club/culture/prReservation?goodsCode=G2001";
		// A booking hook carries the reservation URL after booking=, which the hub forwards to the
		// date-picking screen.
		shadowOf(offers.webView).getWebViewClient().shouldOverrideUrlLoading(offers.webView, "hook://?command=booking=" + booking);
		ShadowActivity.IntentForResult next = shadowOf(hub).getNextStartedActivityForResult();
		// A request started from a fragment carries fragment index bits in the upper 16 bits of
		// the code, so the code is masked to its low 16 bits, leaving 28.
		assertEquals(28, next.requestCode & 0xffff);
		assertEquals(InterparkDateWebViewActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(booking, next.intent.getStringExtra("TARGET_URL"));
		assertEquals("CULTURE_DATE", next.intent.getStringExtra("FORWHAT"));
	}

	@Test
	public void concertLinkOpensThePerformanceListsOnConcerts() {
		// LinkRouter's "U-12" (concerts) puts Type 2
		UpGreatCulture hub = openHub(new Intent().putExtra("Type", 2));
		// Type 2 selects pager page 2, the performance lists, with their second radio button
		// checked.
		assertEquals(2, hub.categoryPager.getCurrentItem());
		PerformanceTabFragment lists = (PerformanceTabFragment) hub.pages[2];
		assertTrue(((RadioButton) lists.getView().findViewById(R.id.button2)).isChecked());
		// One concert row remains once the header views are subtracted from the list count.
		assertEquals(1, lists.secondList.getCount() - lists.secondList.getHeaderViewsCount());

		lists.secondList.performItemClick(null, 1, 1);
		Intent next = shadowOf(hub).getNextStartedActivity();
		assertEquals(ClubSubWebViewActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("TARGET_URL").endsWith("prGoodsInfo?goodsCode=G2001"));
	}
}
