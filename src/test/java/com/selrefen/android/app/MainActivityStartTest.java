/*
 * Robolectric tests that launch MainActivity the way the launcher does and check what its start
 * asks of the stub server and shows on screen. setUp starts the stub server and clears its request
 * log, so each StubServer.requestsTo count covers only the running test. start writes the tutorial
 * flag and builds the activity. settleStart polls until the server's answers have filled the
 * pages, notices and side menu. Other tests reuse start, settleStart and findList, and they share
 * the request log, the "prefs" SharedPreferences and static fields such as
 * GlobalClass.firstActivityName and MainActivity.mainLayout.
 */
package com.selrefen.android.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrefen.android.oc2.DOWN.HotFriday;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the main screen: one test per job, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

	@Before
	public void setUp() {
		// The server has to be up before any activity is built, because the start's requests go
		// out during setup().
		AppTestSupport.startServer();
		AppTestSupport.framesWithTheClock();
		// Requests left from earlier tests would otherwise be counted by this test's isEmpty and
		// size checks.
		stubs.StubServer.requestLog().clear();
	}

	/**
	 * "guidecheck" is written with commit(), which is synchronous, so the activity already sees it
	 * when it is created: true skips the tutorial and false shows it. setup() takes the activity
	 * through create, start and resume before returning it.
	 */
	public static MainActivity start(boolean tutorialSeen) {
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
				.putBoolean("guidecheck", tutorialSeen).commit();
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch);
		return controller.setup().get();
	}

	@Test
	public void startRequestsTheServerAndShowsTheMainPager() {
		// With the permissions granted first, the permission layer stays hidden.
		// permissionLayerAsksAndHidesOnGrantOrWarnsOnRefusal leaves this call out and sees the
		// layer instead.
		AppTestSupport.grantPermissions();
		MainActivity activity = start(true);
		settleStart(activity);

		GlobalClass app = (GlobalClass) activity.getApplication();
		assertNotNull(app.loginInfo);
		assertFalse(GlobalClass.appVersion == null || GlobalClass.appVersion.isEmpty());
		assertFalse(stubs.StubServer.requestsTo("/membership/app/version").isEmpty());
		assertFalse(stubs.StubServer.requestsTo("/membership/app/notice").isEmpty());
		assertFalse(stubs.StubServer.requestsTo("/membership/app/popup").isEmpty());
		assertFalse(stubs.StubServer.requestsTo("/membership/menu/lnb").isEmpty());
		List<String> types = new ArrayList<String>();
		// Each gnb request carries its type in the query string. For example, type 3 is logged as
		// "type=3", and the loop below requires each of types 0 to 5.
		for (Map<String, Object> request : stubs.StubServer.requestsTo("/membership/menu/gnb/")) {
			types.add(String.valueOf(request.get("query")));
		}
		for (int type = 0; type <= 5; type++) {
			assertTrue(types + " lacks type " + type, types.contains("type=" + type));
		}

		assertEquals(View.GONE, activity.findViewById(R.id.mainPermission).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.guide_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.mainspl).getVisibility());
		assertTrue(activity.findViewById(R.id.pager).isShown());
		// The pager holds six pages, one for each gnb type requested above.
		assertEquals(6, activity.mviewPager.getAdapter().getCount());
		ListView homeList = ((HomeFragment) activity.homeFragment).listView;
		assertTrue(homeList.getAdapter().getCount() > 2);
	}

	@Test
	public void firstRunTutorialPagesOnAndCloses() {
		AppTestSupport.grantPermissions();
		MainActivity activity = start(false);
		assertTrue(activity.findViewById(R.id.guide_layout).isShown());
		// The tutorial has five pages. guide_next moves from index 0 to 1, and guide_start closes
		// the tutorial from any page.
		assertEquals(5, activity.guidePager.getAdapter().getCount());

		activity.findViewById(R.id.guide_next).performClick();
		assertEquals(1, activity.guidePager.getCurrentItem());
		activity.findViewById(R.id.guide_start).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.guide_layout).getVisibility());
		// The flag that start() writes is the one the tutorial sets when it closes, so a later
		// start with it set skips the tutorial.
		assertTrue(activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("guidecheck", false));
	}

	@Test
	public void pinLockOnHandsTheColdStartToTheLockScreen() {
		AppTestSupport.grantPermissions();
		// "checked" set to true, together with firstActivityName "FristActivity", makes the start
		// hand off to LockWakeup and finish MainActivity before the main screen is used.
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
				.putBoolean("checked", true).commit();
		GlobalClass.firstActivityName = "FristActivity";
		MainActivity activity = start(true);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LockWakeup.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void permissionLayerAsksAndHidesOnGrantOrWarnsOnRefusal() {
		// No grantPermissions here, so the permission layer is shown at the start.
		MainActivity activity = start(true);
		assertTrue(activity.findViewById(R.id.mainPermission).isShown());
		// check_all also selects each single item; check_storage is sampled to show this.
		activity.findViewById(R.id.check_all).performClick();
		assertTrue(activity.findViewById(R.id.check_storage).isSelected());
		activity.findViewById(R.id.mainPermission_btn).performClick();
		org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CALL_PHONE));

		// Every permission is refused (PERMISSION_DENIED, -1). The layer then stays up and a
		// dialog starting "필수 항목은" is shown.
		int[] refused = new int[asked.requestedPermissions.length];
		java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
		assertTrue(latestDialogText().startsWith("필수 항목은"));
		assertTrue(activity.findViewById(R.id.mainPermission).isShown());

		// A new int array is all zeros, and 0 is PERMISSION_GRANTED, so this answer grants every
		// permission that was asked for.
		int[] granted = new int[asked.requestedPermissions.length];
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
		assertEquals(View.GONE, activity.findViewById(R.id.mainPermission).getVisibility());

		// the location layer's answer opens the store map behind the location terms
		activity.onRequestPermissionsResult(600, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[1]);
		// Request code 600 with one granted result hides the location layer and leaves an
		// AlertDialog showing.
		assertEquals(View.GONE, activity.findViewById(R.id.mainPermission_location).getVisibility());
		assertTrue(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).isShowing());
	}

	@Test
	public void pagerTabsSwitchPagesEachFilledFromItsBannerType() {
		AppTestSupport.grantPermissions();
		MainActivity activity = start(true);
		settleStart(activity);
		// The order of this array matches the pager indexes 0 to 5, so kinds[i] checks the
		// fragment that sits at pager position i.
		Fragment[] pages = {activity.homeFragment, activity.loginFragment2, activity.mainFragment,
				activity.loginFragment, activity.upPageFragment, activity.freePageFragment};
		Class<?>[] kinds = {HomeFragment.class, LoginFragment2.class, MainFragment.class, LoginFragment.class,
				UpPageFragment.class, FreePageFragment.class};
		for (int i = 0; i < 6; i++) {
			assertEquals(kinds[i], pages[i].getClass());
			ListView list = findList(pages[i].getView());
			// A list counts as filled only when it has more rows than its own headers and footers.
			assertTrue("page " + i, list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		}
		// Clearing the log here lets the statistic count below be exactly the one request sent by
		// the tab tap.
		stubs.StubServer.requestLog().clear();
		activity.findViewById(R.id.btn_pageVip).performClick();
		AppTestSupport.waitForRequest("/membership/statistic");
		// The VIP tab selects pager index 4, which is upPageFragment, so the statistic body names
		// "UP".
		assertEquals(4, activity.mviewPager.getCurrentItem());
		assertTrue(activity.findViewById(R.id.btn_pageVip).isSelected());
		assertFalse(activity.findViewById(R.id.btn_pageHome).isSelected());
		List<Map<String, Object>> stats = stubs.StubServer.requestsTo("/membership/statistic");
		assertEquals(1, stats.size());
		assertTrue(String.valueOf(stats.get(0).get("body")), String.valueOf(stats.get(0).get("body")).contains("UP"));
	}

	@Test
	public void bannerRowTapOpensItsTargetAndLoginRowsAskForLogin() {
		AppTestSupport.grantPermissions();
		MainActivity activity = start(true);
		settleStart(activity);
		// This takes the intent the start opened, such as the event popup, so the next
		// getNextStartedActivity returns the row's target.
		shadowOf(activity).getNextStartedActivity();
		HomeFragment home = (HomeFragment) activity.homeFragment;
		ListView list = home.listView;
		// ListView positions include header rows, so getHeaderViewsCount() is the first banner
		// row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals(HotFriday.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// the row's RTD campaign is told of the tap
		AppTestSupport.waitForRequest("/membership/hitRtdBanner/RTD-H001");
		assertEquals("rtdCampaignReactionInfo=HOTMAIN01", AppTestSupport.lastQuery("/membership/hitRtdBanner/RTD-H001"));

		// "더블할인 멤버십" (MC) turns the pager to the double-discount page; "영화 예매 할인" wants a login
		list.performItemClick(null, list.getHeaderViewsCount() + 3, 0);
		// The fourth banner row (headers + 3) turns the pager to index 1, which is loginFragment2.
		assertEquals(1, activity.mviewPager.getCurrentItem());
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		// For a logged-out user the login row starts no activity and shows the login prompt
		// instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("로그인이 필요한 서비스입니다.\n로그인 해주세요.", latestDialogText());

		// a widget banner reaches LinkRouter through MainActivity's extras
		Intent widget = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		// Type "2" with a URL sends the new MainActivity to OuterWebviewActivity, which receives
		// the same URL as TARGET_URL.
		widget.putExtra("widget_banner_type", "2");
		widget.putExtra("widget_banner_url", "https://app.membership.example/membership/webview/giftShow");
		MainActivity fromWidget = Robolectric.buildActivity(MainActivity.class, widget).setup().get();
		Intent web = shadowOf(fromWidget).getNextStartedActivity();
		assertEquals(OuterWebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://app.membership.example/membership/webview/giftShow", web.getStringExtra("TARGET_URL"));
	}

	@Test
	public void pageRowsReadTheirOwnLoginFlag() {
		AppTestSupport.grantPermissions();
		MainActivity activity = start(true);
		settleStart(activity);
		// This takes the intent the start opened, so only the row's own start is read below.
		shadowOf(activity).getNextStartedActivity();
		// the UP page: header "UP 문화 혜택", then Great Culture (login), Great Festival (open), Great Design (login)
		ListView list = ((UpPageFragment) activity.upPageFragment).listView;
		// The second row (headers + 1) is the open one and starts UPGreatFestival directly. The
		// first row needs a login and only prompts.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(com.selrefen.android.oc2.UP.UPGreatFestival.class.getName(), next.getComponent().getClassName());

		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("로그인이 필요한 서비스입니다.\n로그인 해주세요.", latestDialogText());
	}

	@Test
	public void leftMenuOpensWithTheServersMenuAndRoutesAChild() {
		AppTestSupport.grantPermissions();
		MainActivity activity = start(true);
		settleStart(activity);
		activity.findViewById(R.id.button_menu).performClick();
		AppTestSupport.settle(500);
		// mainLayout is static, so this reads the menu state of the latest MainActivity built.
		assertTrue(MainActivity.mainLayout.isMenuShown());
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.lvExp);
		assertEquals("더블할인 멤버십", menu.getExpandableListAdapter().getGroup(0));
		assertTrue(menu.getExpandableListAdapter().getGroupCount() >= 5);

		// The packed (group 0, child 1) position is turned into the flat list index that
		// performItemClick expects.
		int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
		menu.performItemClick(menu.getChildAt(flat), flat, 0);
		AppTestSupport.settle(500);
		assertFalse(MainActivity.mainLayout.isMenuShown());
		// Tapping that child closes the menu and turns the pager to index 1, the same page as the
		// "더블할인 멤버십" banner row.
		assertEquals(1, activity.mviewPager.getCurrentItem());

		// back closes the menu first
		activity.findViewById(R.id.button_menu).performClick();
		AppTestSupport.settle(500);
		activity.onBackPressed();
		AppTestSupport.settle(500);
		assertFalse(MainActivity.mainLayout.isMenuShown());
		// Since the menu was open, back only closed it; the activity is not finishing.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noticeTickerShowsTheMainNoticesInEveryPagesFooter() {
		AppTestSupport.grantPermissions();
		MainActivity activity = start(true);
		settleStart(activity);
		Fragment[] pages = {activity.homeFragment, activity.loginFragment2, activity.mainFragment,
				activity.loginFragment, activity.upPageFragment, activity.freePageFragment};
		for (Fragment page : pages) {
			ListView list = findList(page.getView());
			// The footer is the adapter's last position. getView builds it fresh, so the notice
			// text is read from a new view.
			View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
			TextView line = (TextView) footer.findViewById(R.id.Login_noticeText);
			// The page's class name is the failure message, so a failure shows which of the six
			// pages lacked the notice.
			assertEquals(page.getClass().getSimpleName(), "시스템 점검 안내 (매주 화요일 새벽)", line.getText().toString());
		}
	}

	@Test
	public void eventPopupOpensOnceAndNotAgainTodayWhenTicked() {
		AppTestSupport.grantPermissions();
		MainActivity activity = start(true);
		settleStart(activity);
		// After the start settles, the first activity started is the event popup for EV1001.
		Intent popup = shadowOf(activity).getNextStartedActivity();
		assertEquals(Event_Popup.class.getName(), popup.getComponent().getClassName());
		assertEquals("EV1001", popup.getStringExtra("TARGET_NO"));
		assertTrue(popup.getStringExtra("TARGET_URL").endsWith("eventNo=EV1001"));

		Event_Popup page = Robolectric.buildActivity(Event_Popup.class, popup).setup().get();
		WebView web = (WebView) page.findViewById(R.id.event_webView);
		// "close" with option=checked finishes the popup. The next start in this test then opens
		// no Event_Popup: it may open nothing (null) or another screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ollehEvent://?command=close&option=checked");
		assertTrue(page.isFinishing());

		MainActivity again = start(true);
		settleStart(again);
		Intent next = shadowOf(again).getNextStartedActivity();
		assertTrue(next == null || !Event_Popup.class.getName().equals(next.getComponent().getClassName()));
	}

	@Test
	public void deepLinksReachTheMainScreen() {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("ktmembershipsns://main?disptype=3&linkurl=x"));
		// OllehScheme forwards to MainActivity only after its timer. Idling 2100 ms of main-looper
		// time runs that timer, and the data URI is passed on unchanged.
		OllehScheme splash = Robolectric.buildActivity(OllehScheme.class, view).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("ktmembershipsns://main?disptype=3&linkurl=x", main.getDataString());
		AppTestSupport.grantPermissions();
		// This MainActivity is built directly rather than through start(), so the tutorial flag is
		// set here by hand.
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
				.putBoolean("guidecheck", true).commit();
		MainActivity shared = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		Intent inner = shadowOf(shared).getNextStartedActivity();
		// disptype=3 opens InnerWebView, and linkurl "x" becomes its TARGET_URL.
		assertEquals(InnerWebView.class.getName(), inner.getComponent().getClassName());
		assertEquals("x", inner.getStringExtra("TARGET_URL"));

		Intent callOut = new Intent(Intent.ACTION_VIEW, Uri.parse("ollehmembership://call?command=movie_reserve"));
		OllehScheme splash2 = Robolectric.buildActivity(OllehScheme.class, callOut).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
		Intent main2 = shadowOf(splash2).getNextStartedActivity();
		// The "call" host reaches MainActivity as the AppCallOut extra. movie_reserve, with no
		// member logged in, leaves the login prompt showing and loginRequiredDialog set.
		assertEquals("call", main2.getStringExtra("AppCallOut"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main2).setup().get();
		assertEquals("로그인이 필요한 서비스입니다.\n로그인 해주세요.", latestDialogText());
		assertNotNull(activity.loginRequiredDialog);
	}

	/** Waits for the start's answers to fill all six pages, the notices and the menu, then for the splash timer. */
	public static void settleStart(MainActivity activity) {
		// This polls at most 100 times, 200 ms each, for 20000 ms in all. If the start never
		// settles, it falls through without failing and the caller's assertions report what is
		// missing.
		for (int waited = 0; waited < 20000 && !started(activity); waited += 200) {
			AppTestSupport.settle(200);
		}
		// The splash delay is run only after the start has settled, so its timer does not fire
		// before the pages are filled.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
	}

	static boolean started(MainActivity activity) {
		// The notices and the side menu's adapter exist only once their answers have been applied;
		// until then the start is not done.
		if (activity.noticeTitles == null || activity.menuList.getExpandableListAdapter() == null) {
			return false;
		}
		Fragment[] pages = {activity.homeFragment, activity.loginFragment2, activity.mainFragment,
				activity.loginFragment, activity.upPageFragment, activity.freePageFragment};
		for (Fragment page : pages) {
			ListView list = findList(page.getView());
			// A page whose list holds only header and footer rows is still waiting for its banner
			// answer.
			if (list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount()) {
				return false;
			}
		}
		return true;
	}

	static String latestDialogText() {
		// This reads whichever dialog was shown last, of any dialog type, through
		// AppTestSupport.messageOf.
		return AppTestSupport.messageOf(org.robolectric.shadows.ShadowDialog.getLatestDialog());
	}

	/**
	 * This is a depth-first search that returns the first ListView met in child order, or null if
	 * the tree has none. The callers here use the result without a null check.
	 */
	static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
