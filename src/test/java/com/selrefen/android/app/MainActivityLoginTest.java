package com.selrefen.android.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.oc2.MY.MyRatingControl;
import com.selrefen.android.oc2.MY.MySubViewControl;
import com.selrefen.android.oc2.old_login.AppLoginActivity;
import com.selrefen.android.oc2.old_login.AppLoginActivityTest;
import com.selrefen.android.oc2.old_login.NintydayControll;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login kept from the last run at the start, the logout from the main screen, and what
 * a login through the login screen leaves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityLoginTest {

	GlobalClass app;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.framesWithTheClock();
		AppTestSupport.grantPermissions();
		GlobalClass.firstActivityName = "FristActivity";
		app = (GlobalClass) RuntimeEnvironment.getApplication();
		app.loginInfo.reset();
		stubs.StubServer.requestLog().clear();
	}

	/** The side menu's 로그인: its login check opens the login screen ("keep login" on as it opens), which logs in. */
	AppLoginActivity logInThroughTheLoginScreen(MainActivity main, String id, String password) {
		stubs.StubServer.requestLog().clear();
		// the starts so far are not this login's: the login check opens its screen from a background thread
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.Leftnavi_login).performClick();
		Intent opened = AppTestSupport.nextStartedForResult(shadowOf(main)).intent;
		assertEquals(AppLoginActivity.class.getName(), opened.getComponent().getClassName());
		AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class, opened).setup().get();
		AppLoginActivityTest.logIn(login, id, password);
		return login;
	}

	/** Such a login, kept; the run ends once the two widgets' card requests after it are answered. */
	void keepLoginAndEndTheRun(MainActivity main, String id, String password) {
		AppLoginActivityTest.waitUntilFinishing(logInThroughTheLoginScreen(main, id, password));
		for (int i = 0; i < 100 && stubs.StubServer.requestsTo("/membership/user").size() < 2; i++) {
			AppTestSupport.settle(100);
		}
		AppTestSupport.settle(500);
		app.loginInfo.reset();
		stubs.StubServer.requestLog().clear();
	}

	MainActivity startAndWaitForTheLogin() {
		MainActivity main = MainActivityStartTest.start(true);
		// the start's login task marks itself in the user record while it runs
		for (int i = 0; i < 150 && app.loginInfo.loginTasking; i++) {
			AppTestSupport.settle(100);
		}
		assertFalse(app.loginInfo.loginTasking);
		AppTestSupport.settle(500);
		return main;
	}

	@Test
	public void theKeptLoginLogsInAtTheStart() {
		keepLoginAndEndTheRun(startAndWaitForTheLogin(), "member1001", "stub-pass-1001");
		MainActivity main = startAndWaitForTheLogin();

		List<Map<String, Object>> sent = stubs.StubServer.requestsTo("/membership/login");
		assertEquals(1, sent.size());
		assertTrue(String.valueOf(sent.get(0).get("body")).contains("\"password\":\"stub-pass-1001\""));
		assertTrue(app.loginInfo.isLoggedIn());
		assertEquals("AUTH-7", app.loginInfo.authKey);
		assertEquals("박테스트", app.loginInfo.memberName);
		// the side menu shows the member; the 90-day notice follows the server's last login date
		assertEquals(View.VISIBLE, main.findViewById(R.id.layerLogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layerNoLogin).getVisibility());
		ShadowActivity.IntentForResult next;
		boolean notice = false;
		boolean card = false;
		while ((next = shadowOf(main).getNextStartedActivityForResult()) != null) {
			notice |= NintydayControll.class.getName().equals(next.intent.getComponent().getClassName()) && next.requestCode == 1006;
			// the member has a mobile card: it is shown after the login
			card |= MainCardViewControl.class.getName().equals(next.intent.getComponent().getClassName());
		}
		assertTrue(notice);
		assertTrue(card);
	}

	@Test
	public void aKeptSimpleLoginWithoutTheSdkStartsLoggedOut() {
		// simple login kept: the SDK must confirm the device first; it can't here, so the start goes on logged out
		app.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit()
				.putString("MY_LOGINID", CommonUtility.encryptToUrlSafeBase64("member1001"))
				.putInt("SIMPLE_LOGIN", 1).commit();
		MainActivity main = startAndWaitForTheLogin();
		assertTrue(stubs.StubServer.requestsTo("/membership/login").isEmpty());
		assertFalse(app.loginInfo.isLoggedIn());
		assertEquals(0, app.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getInt("SIMPLE_LOGIN", -1));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layerNoLogin).getVisibility());
	}

	@Test
	public void logoutAsksThenTellsTheServerAndForgetsTheMember() {
		keepLoginAndEndTheRun(startAndWaitForTheLogin(), "member1001", "stub-pass-1001");
		MainActivity main = startAndWaitForTheLogin();
		assertTrue(app.loginInfo.isLoggedIn());

		// the home page's footer: "로그아웃"
		ListView list = ((HomeFragment) main.homeFragment).listView;
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		AppTestSupport.settle(1000);
		footer.findViewById(R.id.Logout_btn).performClick();
		AlertDialog ask = null;
		for (int i = 0; i < 100 && ask == null; i++) {
			AppTestSupport.settle(100);
			Dialog latest = ShadowDialog.getLatestDialog();
			TextView title = latest == null ? null : (TextView) latest.findViewById(R.id.alertTitle);
			if (latest instanceof AlertDialog && latest.isShowing() && title != null
					&& "로그아웃합니다.".equals(title.getText().toString())) {
				ask = (AlertDialog) latest;
			}
		}
		assertNotNull(ask);
		assertEquals("확인", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AppTestSupport.waitForRequest("/membership/logout");
		AppTestSupport.settle(500);

		assertEquals(1, stubs.StubServer.requestsTo("/membership/logout").size());
		assertFalse(app.loginInfo.isLoggedIn());
		assertEquals(null, app.loginInfo.authKey);
		SharedPreferences pref = app.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		assertEquals("", pref.getString("MY_LOGINID", "?"));
		assertEquals(0, pref.getInt("AUTO_LOGIN", -1));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layerNoLogin).getVisibility());

		// logged in again, kept: the next start logs in
		keepLoginAndEndTheRun(main, "member1001", "stub-pass-1001");
		startAndWaitForTheLogin();
		assertEquals(1, stubs.StubServer.requestsTo("/membership/login").size());
		assertTrue(app.loginInfo.isLoggedIn());
	}

	@Test
	public void aMemberWithoutACardStaysLoggedInAfterTheLogin() {
		// M1002 holds no mobile card: the widgets' card request after a kept login is answered "no card"
		logInThroughTheLoginScreen(startAndWaitForTheLogin(), "newterms02", "pass-1002");
		AppTestSupport.waitForRequest("/membership/user");
		AppTestSupport.settle(1000);
		assertFalse(stubs.StubServer.requestsTo("/membership/user").isEmpty());
		assertTrue(app.loginInfo.isLoggedIn());
		assertEquals("M1002", app.loginInfo.memberId);
	}

	@Test
	public void aGoldMembersPageGradeScreenAndCardShowGold() {
		MainActivity main = startAndWaitForTheLogin();
		AppLoginActivityTest.waitUntilFinishing(logInThroughTheLoginScreen(main, "member1001", "stub-pass-1001"));
		// my page (the side menu's left_rating) shows the grade once the member's points answer
		main.findViewById(R.id.left_rating).performClick();
		MySubViewControl my = Robolectric.buildActivity(MySubViewControl.class, shadowOf(main).getNextStartedActivity()).setup().get();
		AppTestSupport.waitForRequest("/membership/user/point");
		AppTestSupport.settle(1000);
		assertEquals(R.drawable.my_level_1_gold, shadowOf(((ImageView) my.findViewById(R.id.imgMyLevel)).getDrawable()).getCreatedFromResId());
		my.findViewById(R.id.my_topRating).performClick();
		MyRatingControl rating = Robolectric.buildActivity(MyRatingControl.class, shadowOf(my).getNextStartedActivity()).setup().get();
		assertEquals("Gold", ((TextView) rating.findViewById(R.id.rating_content)).getText().toString());
		main.findViewById(R.id.main_card).performClick();
		MainCardViewControl card = Robolectric.buildActivity(MainCardViewControl.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("박테스*님은 Gold 등급 입니다.", ((TextView) card.findViewById(R.id.maincard_two_rating)).getText().toString());
		// the barcode the login's card request stored
		AppTestSupport.settle(1000);
		assertEquals((9 + 3 + 16 * 7 + 5 + 3 + 9) * 3, MainCardViewControlTest.barcode(card).getWidth());
	}
}
