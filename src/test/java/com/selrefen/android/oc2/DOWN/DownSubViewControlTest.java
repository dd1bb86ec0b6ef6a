/*
 * Tests the partner browser, a pager of nine category tabs whose lists come from the stub server's
 * vendor response. openedByLink routes the D-1 link through DownMenuScreens.routedIntent, and
 * filled waits until the first adapter has rows before a test reads the page fragments. pageOf
 * maps a tab index to its fragment, scrollFrames advances the clock and draws frames so a pager
 * scroll finishes, and swipeLeft feeds a synthetic drag. Whether storage and phone permission is
 * granted decides if the pager is built at all.
 */
package com.selrefen.android.oc2.DOWN;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.LinkRouter;
import com.selrefen.android.app.MainActivity;
import com.selrefen.android.app.MainActivityStartTest;
import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.DOWN.Alliance.AllianceListAdapter;
import com.selrefen.android.oc2.DOWN.Alliance.DownAllianceDetailView;
import com.selrefen.android.oc2.DOWN.CommService.DownCommunicationServiceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The partner browser as a banner or link with target D-1 opens it (LinkRouter, request 1, no extras). */
@RunWith(RobolectricTestRunner.class)
public class DownSubViewControlTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
	}

	/** The intent LinkRouter starts for the coded link D-1, from the screen that showed the link. */
	static Intent openedByLink() {
		Intent started = DownMenuScreens.routedIntent("D-1");
		// Fails early if the link starts any other screen than the browser.
		assertEquals(DownSubViewControl.class.getName(), started.getComponent().getClassName());
		return started;
	}

	static DownSubViewControl openFilled() {
		return filled(Robolectric.buildActivity(DownSubViewControl.class, openedByLink()).setup().get());
	}

	/** The screen once its first list has answered. */
	static DownSubViewControl filled(DownSubViewControl screen) {
		// Waits on allianceModel1, the all-vendors adapter, in up to 100 steps of 100 ms; the
		// extra 200 ms settles work posted after the first rows arrive.
		for (int i = 0; i < 100 && screen.allianceModel1.getCount() == 0; i++) {
			AppTestSupport.settle(100);
		}
		AppTestSupport.settle(200);
		return screen;
	}

	private static String count(DownSubViewControl screen, int page) {
		// The page fragments are support-library fragments; the header count is read from a page's
		// root view, so that page must already have its view.
		View root = ((android.support.v4.app.Fragment) pageOf(screen, page)).getView();
		return ((TextView) root.findViewById(R.id.down_header_count)).getText().toString();
	}

	private static Object pageOf(DownSubViewControl s, int page) {
		// Index 0 is the all-vendors page and 8 the last category; any index outside 0 to 8 throws
		// ArrayIndexOutOfBoundsException.
		Object[] pages = {s.page1, s.page2, s.page3, s.page4, s.page5, s.page6, s.page7, s.page8, s.page9};
		return pages[page];
	}

	/** Time for the pager's page scroll, and the frames that draw it (the pager moves as it draws). */
	static void scrollFrames(Activity screen) {
		// One 320×480 bitmap is reused as the canvas target; twelve steps of 60 ms give the scroll
		// 720 ms of clock time, with a frame drawn after each.
		android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 12; i++) {
			AppTestSupport.settle(60);
			screen.getWindow().getDecorView().draw(new android.graphics.Canvas(frame));
		}
	}

	private static void swipeLeft(View pager) {
		// All events share the down time t; moves come 10 ms apart, so the drag lasts 90 ms.
		long t = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		float w = pager.getWidth();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 8; i++) {
			// x starts at 90% of the width and moves 10% left per step, reaching 10% at i = 8; the
			// up event there ends a leftward drag over 80% of the pager, which turns one page
			// forward.
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
	}

	@Test
	public void aRecreatedScreenShowsItsListAgain() {
		AppTestSupport.grantPermissions();
		// recreate() rebuilds the activity after setup, so the count checks that the new instance
		// loads and shows its list again.
		DownSubViewControl screen = filled(Robolectric.buildActivity(DownSubViewControl.class, openedByLink()).setup().recreate().get());
		assertEquals("총 13개", count(screen, 0));
	}

	@Test
	public void fillsTheNineCategoryTabsAndSwitchesByButtonAndSwipe() {
		AppTestSupport.grantPermissions();
		DownSubViewControl screen = openFilled();
		// DOWN02 type=A: the 13 vendors in use; each category code has its tab
		assertEquals(13, screen.allianceModel1.getCount());
		assertEquals("총 13개", count(screen, 0));
		AllianceListAdapter[] tabs = {screen.allianceModel2, screen.allianceModel3, screen.allianceModel4,
				screen.allianceModel5, screen.allianceModel6, screen.allianceModel7, screen.allianceModel8, screen.allianceModel9};
		// Counts for tabs 2 to 9 in order; 2+2+2+2+1+1+1+2 = 13, the same total as tab 1.
		int[] perTab = {2, 2, 2, 2, 1, 1, 1, 2};
		for (int tab = 0; tab < 8; tab++) {
			assertEquals("tab " + (tab + 2), perTab[tab], tabs[tab].getCount());
		}
		assertTrue(screen.cell1Button.isSelected());

		// the cinema tab by its button: its header counts its two vendors, its list shows them
		screen.findViewById(R.id.Down_Cell2).performClick();
		scrollFrames(screen);
		// Pager items are zero-based, so the second button selects item 1.
		assertEquals(1, screen.pager.getCurrentItem());
		assertTrue(screen.cell2Button.isSelected());
		assertEquals("총 2개", count(screen, 1));
		ListView cinema = (ListView) ((android.support.v4.app.Fragment) screen.page2).getView()
				.findViewById(R.id.down_whole_view_list);
		assertEquals("시네마 하나", ((TextView) cinema.getChildAt(1).findViewById(R.id.txtTitle)).getText().toString());
		// the dining tab: its button posts the change 100 ms later
		screen.findViewById(R.id.Down_Cell3).performClick();
		scrollFrames(screen);
		// The 720 ms in scrollFrames covers the 100 ms delay before the change.
		assertEquals(2, screen.pager.getCurrentItem());
		assertTrue(screen.cell3Button.isSelected());
		assertEquals("총 2개", count(screen, 2));

		// a swipe to the left: the bakery tab
		swipeLeft(screen.pager);
		scrollFrames(screen);
		// From item 2 one left swipe reaches item 3 and selects the fourth button.
		assertEquals(3, screen.pager.getCurrentItem());
		assertTrue(screen.cell4Button.isSelected());

		// a row of the dining tab opens the partner detail with its code and category
		ListView dining = (ListView) ((android.support.v4.app.Fragment) screen.page3).getView()
				.findViewById(R.id.down_whole_view_list);
		dining.performItemClick(null, 1, 1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(DownAllianceDetailView.class.getName(), detail.getComponent().getClassName());
		assertEquals("V0201", detail.getStringExtra("STORE_CODE"));
		assertEquals("한솥 비스트로", detail.getStringExtra("STORE_TITLE"));
		assertEquals("외식", detail.getStringExtra("STORE_CATEGORY"));
		// A row opened from the browser passes MAP_FLAG TRUE, where a double-discount link passes
		// FALSE.
		assertEquals("TRUE", detail.getStringExtra("MAP_FLAG"));
	}

	/** The text of the app's last dialog (TitleIconDialogBuilder's title or message view). */
	private static String dialogText(int id) {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void withoutStorageAndPhonePermissionShowsThePlaceholderAndAsks() {
		int before = StubServer.requestsTo("/membership/vendor").size();
		DownSubViewControl screen = Robolectric.buildActivity(DownSubViewControl.class, openedByLink()).setup().get();
		// Without storage and phone permission no pager is inflated; the permission dialog shows
		// instead.
		assertNull(screen.findViewById(R.id.pager));
		assertEquals("앱 권한 설정 필요", dialogText(R.id.alertTitle));
		// After 300 ms no vendor request has been made while the permission is missing.
		AppTestSupport.settle(300);
		assertEquals(before, StubServer.requestsTo("/membership/vendor").size());
	}

	@Test
	public void theCinemaTabsBookingButtonNeedsALogin() {
		AppTestSupport.grantPermissions();
		DownSubViewControl screen = openFilled();
		View booking = ((android.support.v4.app.Fragment) screen.page2).getView().findViewById(R.id.down_alliance_detail_cgv_btn);
		assertEquals(View.VISIBLE, booking.getVisibility());
		// The same view is clicked before and after logIn, so the login is checked at click time,
		// not when the page is built.
		booking.performClick();
		assertEquals("로그인이 필요한 서비스입니다.\n로그인 해주세요.", AppTestSupport.messageOf(ShadowAlertDialog.getLatestAlertDialog()));
		AppTestSupport.logIn();
		booking.performClick();
		Intent web = shadowOf(screen).getNextStartedActivity();
		assertEquals(OuterWebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://app.membership.example/membership/webview/authLink?storeCode=135", web.getStringExtra("TARGET_URL"));
		assertEquals("MOVIE", web.getStringExtra("FORWHAT"));
	}

	@Test
	public void theSectionComboTakesTheMainScreenToTheChosenSection() {
		AppTestSupport.grantPermissions();
		AppTestSupport.framesWithTheClock();
		MainActivity main = MainActivityStartTest.start(true);
		// The browser is started for a result from the real main screen so that its reply can be
		// handed back to it.
		new LinkRouter(main).route("4", "D-1");
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		DownSubViewControl browser = Robolectric.buildActivity(DownSubViewControl.class, started.intent).setup().get();

		// the combo's second row: communication-service discounts
		browser.findViewById(R.id.layoutdown).performClick();
		((ListView) browser.findViewById(R.id.down_listop)).performItemClick(null, 1, 1);
		assertTrue(browser.isFinishing());
		// The browser's result is delivered to main by hand with the same intent; main then starts
		// the communication-service screen for a result, with request code 1.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
		ShadowActivity.IntentForResult next = AppTestSupport.nextStartedForResult(shadowOf(main));
		assertEquals(DownCommunicationServiceView.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(1, next.requestCode);
	}
}
