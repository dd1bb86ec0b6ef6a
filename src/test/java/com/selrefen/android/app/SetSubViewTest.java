package com.selrefen.android.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrefen.android.oc2.old_login.AppLoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the screen the left menu's left_setting opens, then the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class SetSubViewTest {

	GlobalClass app;

	@Rule
	public TemporaryFolder stubsCopy = new TemporaryFolder();

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.grantPermissions();
		stubs.StubServer.requestLog().clear();
		app = (GlobalClass) RuntimeEnvironment.getApplication();
		GlobalClass.firstActivityName = "MainActivity";
		GlobalClass.serverVersion = GlobalClass.appVersion;
	}

	/** The member M1001 (ollehId member1001) logged in with keep-login, card shown and event alerts on. */
	GlobalClass member() {
		AppTestSupport.logIn();
		app.loginInfo.setSavedId("member1001", true);
		app.loginInfo.autoLoginEnabled = true;
		app.loginInfo.mobileCardVisible = 1;
		app.loginInfo.marketingAgree = "N";
		app.eventNotiFlag = 1;
		return app;
	}

	/** As MainActivity's left_setting starts it: an intent with no extras. */
	static SetSubView open() {
		return Robolectric.buildActivity(SetSubView.class,
				new Intent(RuntimeEnvironment.getApplication(), SetSubView.class)).setup().get();
	}

	static String text(SetSubView screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static int image(SetSubView screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String startedClass(SetSubView screen) {
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	static void waitFor(String path) {
		AppTestSupport.waitForRequest(path);
		AppTestSupport.settle(600);
	}

	@Test
	public void settingsShowTheMemberAndChangeItsChoices() {
		member();
		SetSubView screen = open();
		AppTestSupport.settle(1500);

		assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutLogOut).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.layoutLogin).getVisibility());
		assertEquals("member1***", text(screen, R.id.set_login_state));
		assertEquals("사용중", text(screen, R.id.set_login_keep));
		// the login SDK can't answer here: no simple login, its release button stays off
		assertEquals("사용안함", text(screen, R.id.set_simple_login_state));
		assertFalse(screen.findViewById(R.id.btnReleaseSimpleOut).isClickable());
		assertEquals("동의안함", text(screen, R.id.set_marketing_agreement_state));
		assertEquals("꺼짐", text(screen, R.id.set_locking_state));
		assertEquals(GlobalClass.appVersion, text(screen, R.id.set_version_state));

		// mobile card: off, saved with the login preferences
		assertEquals(R.drawable.common_togle_on, image(screen, R.id.imgMCardView));
		screen.findViewById(R.id.imgMCardView).performClick();
		assertEquals(R.drawable.common_togle_off, image(screen, R.id.imgMCardView));
		SharedPreferences saved = app.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		assertEquals(0, saved.getInt("VIEW_MOBILE_CARD", 1));

		// event alerts: off through the server
		screen.findViewById(R.id.imgEventAlarm).performClick();
		waitFor("/membership/user/changePushStatus");
		List<Map<String, Object>> push = stubs.StubServer.requestsTo("/membership/user/changePushStatus");
		assertEquals("status=N", push.get(0).get("query"));
		assertEquals(R.drawable.common_togle_off, image(screen, R.id.imgEventAlarm));
		assertEquals(0, app.eventNotiFlag);
		assertEquals(0, saved.getInt("EVENT_NOTI", 1));

		// marketing terms open in the in-app web page
		screen.findViewById(R.id.set_marketing_agreement_btn).performClick();
		waitFor("/membership/app/marketing/terms");
		Intent terms = shadowOf(screen).getNextStartedActivity();
		assertEquals(InnerWebView.class.getName(), terms.getComponent().getClassName());
		assertEquals("마케팅 정보 수신 동의", terms.getStringExtra("TITLE"));
		assertEquals("https://app.membership.example/membership/html/webview/marketing_terms_v2.html",
				terms.getStringExtra("TARGET_URL"));

		screen.findViewById(R.id.set_locking_state).performClick();
		assertEquals(Setlockup.class.getName(), startedClass(screen));
		screen.findViewById(R.id.layout_cc).performClick();
		assertEquals("https://app.membership.example/membership/html/webview/opensource_guide_a.html",
				shadowOf(screen).getNextStartedActivity().getStringExtra("TARGET_URL"));

		// logout: the server ends the session, the screen shows the logged-out rows; login opens the login screen
		screen.findViewById(R.id.set_logout_btn).performClick();
		waitFor("/membership/logout");
		assertEquals(0, app.getLoginStatus());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutLogin).getVisibility());
		assertEquals("로그아웃 상태", text(screen, R.id.set_login_state));
		screen.findViewById(R.id.set_login_btn).performClick();
		AppTestSupport.settle(1500);
		assertEquals(AppLoginActivity.class.getName(), startedClass(screen));
	}

	/** The settings as the main screen's left menu opens them, once the start's answers are in. */
	static SetSubView openFromTheStart() {
		AppTestSupport.framesWithTheClock();
		MainActivity main = MainActivityStartTest.start(true);
		MainActivityStartTest.settleStart(main);
		main.findViewById(R.id.left_setting).performClick();
		return Robolectric.buildActivity(SetSubView.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aNewerReleaseOnTheServerShowsItsVersionAndTheUpdateButton() throws Exception {
		// a copy of the stand-in's data whose latest release (1.1) is newer than the app (1.0)
		File data = stubsCopy.newFolder("data");
		for (File file : stubs.StubData.file("").listFiles()) {
			Files.copy(file.toPath(), new File(data, file.getName()).toPath());
		}
		Files.write(new File(data, "app.json").toPath(),
				"{\"versions\": {\"android\": {\"latestVersion\": \"1.1\"}}}".getBytes(StandardCharsets.UTF_8));
		String stubsDir = System.getProperty("stubs.dir");
		System.setProperty("stubs.dir", stubsCopy.getRoot().getPath());
		SetSubView screen;
		try {
			screen = openFromTheStart();
		} finally {
			System.setProperty("stubs.dir", stubsDir);
		}
		assertEquals(View.VISIBLE, screen.findViewById(R.id.set_update_btn).getVisibility());
		assertEquals("최신   버전:    1.1", text(screen, R.id.set_version_text));
		screen.findViewById(R.id.set_update_btn).performClick();
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());

		// the stand-in's own data: no release newer than the app
		assertEquals(View.GONE, openFromTheStart().findViewById(R.id.set_update_btn).getVisibility());
	}

	@Test
	public void loggedOutOrExpiredTheChoicesStayAsTheyWere() {
		// logged out: rows ask for a login, no marketing row, toggles send nothing, no update button
		SetSubView out = open();
		assertEquals("로그아웃 상태", text(out, R.id.set_login_state));
		assertEquals("로그인 후 확인", text(out, R.id.set_login_keep));
		assertEquals(View.GONE, out.findViewById(R.id.layout_marketing_agreement).getVisibility());
		assertEquals(View.GONE, out.findViewById(R.id.set_update_btn).getVisibility());
		out.findViewById(R.id.imgEventAlarm).performClick();
		AppTestSupport.settle(500);
		assertTrue(stubs.StubServer.requestsTo("/membership/user/changePushStatus").isEmpty());

		// an e-mail id is masked before the @
		member();
		app.loginInfo.setSavedId("tester@mail.example", true);
		assertEquals("tes***@mail.example", text(open(), R.id.set_login_state));

		// the session expired on the server: the toggle and the stored choice stay, the session ends
		app.loginInfo.authKey = "AUTH-EXPIRED";
		SetSubView screen = open();
		screen.findViewById(R.id.imgEventAlarm).performClick();
		waitFor("/membership/user/changePushStatus");
		assertEquals(R.drawable.common_togle_on, image(screen, R.id.imgEventAlarm));
		assertEquals(1, app.eventNotiFlag);
		assertEquals(0, app.getLoginStatus());
	}
}
