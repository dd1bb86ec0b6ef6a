package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ID/password login screen against the stand-in server's members (stubs/data/users.json). */
@RunWith(RobolectricTestRunner.class)
public class AppLoginActivityTest {

	GlobalClass app;

	@Before
	public void setUp() {
		app = loggedOutApp();
		app.gcmRegId = "";
	}

	/** Starts the stand-in server and returns the app with nobody logged in. */
	static GlobalClass loggedOutApp() {
		AppTestSupport.startServer();
		GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
		app.loginInfo.reset();
		return app;
	}

	/** The screen as the login entry check opens it (request 1001, no extras). */
	public static AppLoginActivity open() {
		return Robolectric.buildActivity(AppLoginActivity.class).setup().get();
	}

	/** Types id and password as the user does (through the fields' filters) and taps the login button. */
	public static void logIn(AppLoginActivity screen, String id, String password) {
		((EditText) screen.findViewById(R.id.spl_edit_id)).setText(id);
		((EditText) screen.findViewById(R.id.spl_edit_pwd)).setText(password);
		screen.findViewById(R.id.spl_btn_login).performClick();
	}

	/** The text of a dialog built by TitleIconDialogBuilder, or of a plain AlertDialog. */
	static String text(Dialog dialog) {
		TextView message = (TextView) dialog.findViewById(R.id.message);
		if (message != null) {
			return message.getText().toString();
		}
		return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
	}

	/** Waits for a shown dialog whose text contains part (the server's answer arrives on a background thread). */
	static AlertDialog waitForDialog(String part) {
		for (int i = 0; i < 100; i++) {
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (int j = shown.size() - 1; j >= 0; j--) {
				Dialog d = shown.get(j);
				if (d.isShowing() && d instanceof AlertDialog && text(d).contains(part)) {
					return (AlertDialog) d;
				}
			}
			AppTestSupport.settle(100);
		}
		throw new AssertionError("no dialog with \"" + part + "\"");
	}

	/** The alert dialog shown after before (the latest dialog until then), waiting up to 10 s; null if none came. */
	static AlertDialog waitForNewDialog(Dialog before) {
		for (int i = 0; i < 100; i++) {
			AppTestSupport.settle(100);
			Dialog latest = ShadowDialog.getLatestDialog();
			if (latest != before && latest instanceof AlertDialog && latest.isShowing()) {
				return (AlertDialog) latest;
			}
		}
		return null;
	}

	/** Taps a dialog button; the dialog hands the tap to its listener through the main looper. */
	static void tap(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitUntilFinishing(Activity activity) {
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			AppTestSupport.settle(100);
		}
	}

	@Test
	public void idAndPasswordLogInTheMemberAndKeepTheLogin() {
		stubs.StubServer.requestLog().clear();
		AppLoginActivity screen = open();
		EditText id = (EditText) screen.findViewById(R.id.spl_edit_id);
		EditText password = (EditText) screen.findViewById(R.id.spl_edit_pwd);

		// the id takes letters, digits and @_.- only; a password chunk of Hangul only is dropped
		id.setText("회원");
		assertEquals("", id.getText().toString());
		password.setText("비밀");
		assertEquals("", password.getText().toString());

		// empty fields: a message, no request
		screen.findViewById(R.id.spl_btn_login).performClick();
		tap(waitForDialog("아이디와 비밀번호를 입력해 주세요."), AlertDialog.BUTTON_POSITIVE);
		assertTrue(stubs.StubServer.requestsTo("/membership/login").isEmpty());

		// "keep login" off then on again: each change is announced
		screen.findViewById(R.id.spl_checkbox_login_keep).performClick();
		assertFalse(screen.keepLogin);
		screen.findViewById(R.id.spl_checkbox_login_keep).performClick();
		assertTrue(screen.keepLogin);
		waitForDialog("로그인 유지/간편로그인 설정 시 개인정보 유출 위험에 유의해 주세요").dismiss();
		// no simple-login app on this device: simple login is off, the plain login runs
		assertFalse(screen.simpleLogin);

		AppTestSupport.settle(1000);
		logIn(screen, "member1001", "stub-pass-1001");
		waitUntilFinishing(screen);

		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		List<Map<String, Object>> sent = stubs.StubServer.requestsTo("/membership/login");
		assertEquals(1, sent.size());
		assertEquals("app.membership.example", sent.get(0).get("host"));
		assertTrue(String.valueOf(sent.get(0).get("body")).contains("\"ollehId\":\"member1001\""));

		// the answer in the user record, the cookies decrypted
		assertTrue(app.loginInfo.isLoggedIn());
		assertEquals(1, app.getLoginStatus());
		assertEquals("M1001", app.loginInfo.memberId);
		assertEquals("AUTH-7", app.loginInfo.authKey);
		assertEquals("골드", app.loginInfo.gradeName);
		assertEquals(20000, app.loginInfo.availablePoint);
		assertEquals("M1001", app.loginInfo.loginMemberId);
		assertEquals("박테스트", app.loginInfo.memberName);
		assertEquals("01012341001", app.loginInfo.phoneNumber);
		assertTrue(app.loginInfo.cookieString.startsWith("MemberId="));
		// the login kept for the next start
		SharedPreferences pref = app.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		assertEquals(1, pref.getInt("AUTO_LOGIN", 0));
		assertEquals("M1001", pref.getString("USER_CODE", ""));
		assertEquals("member1001", app.getLoginId());
		assertEquals("stub-pass-1001", app.getLoginPwd());
	}

	@Test
	public void refusalsShowTheServersMessageAndTheirFollowUp() {
		AppLoginActivity screen = open();

		// unknown id (1106): the message, closed by its button
		logIn(screen, "nobody", "x");
		AlertDialog unknown = waitForDialog("등록되지 않은 아이디입니다.");
		tap(unknown, AlertDialog.BUTTON_POSITIVE);
		assertFalse(unknown.isShowing());

		// wrong password (1102): its button opens the find-password page
		AppTestSupport.settle(1000);
		logIn(screen, "member1001", "wrong");
		tap(waitForDialog("아이디 또는 비밀번호가 일치하지 않습니다."), AlertDialog.BUTTON_POSITIVE);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(OuterWebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("https://login.portal.example/wamui/CusFindPasswordMobile.do", page.getStringExtra("TARGET_URL"));

		// locked after too many failures (1101): the identity check page
		AppTestSupport.settle(1000);
		logIn(screen, "locked04", "pass-1004");
		tap(waitForDialog("로그인이 제한되었습니다."), AlertDialog.BUTTON_POSITIVE);
		page = shadowOf(screen).getNextStartedActivity();
		assertEquals("https://login.portal.example/wamui/AthMobileFail.do", page.getStringExtra("TARGET_URL"));

		// password not changed for too long (1112): the message only
		AppTestSupport.settle(1000);
		logIn(screen, "oldpass05", "pass-1005");
		AlertDialog old = waitForDialog("비밀번호를 변경해 주세요.");
		tap(old, AlertDialog.BUTTON_POSITIVE);
		assertFalse(old.isShowing());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());

		assertFalse(screen.isFinishing());
		assertFalse(app.loginInfo.isLoggedIn());
	}

	@Test
	public void aSessionOnAnotherDeviceIsEndedAndTold() {
		AppLoginActivity screen = open();
		logIn(screen, "twodevice06", "pass-1006");
		tap(waitForDialog("현재 다른 단말에서 로그인되어"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
		assertEquals(5, shadowOf(screen).getResultCode());
		assertTrue(app.loginInfo.isLoggedIn());
		assertEquals("M1006", app.loginInfo.memberId);
	}

	@Test
	public void aNonMemberIsOfferedRegistration() {
		AppLoginActivity screen = open();
		logIn(screen, "notjoined03", "pass-1003");
		AlertDialog offer = waitForDialog("멤버십 회원이 아닙니다. 멤버십에 가입하시겠습니까?");
		assertEquals("가입", offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		tap(offer, AlertDialog.BUTTON_NEGATIVE);

		ShadowActivity.IntentForResult join = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), join.intent.getComponent().getClassName());
		assertEquals(1002, join.requestCode);
		assertEquals("USER03", join.intent.getStringExtra("USER_TYPE"));
		assertEquals("M1003", join.intent.getStringExtra("MEMBER_ID"));
		assertEquals("AUTH-9", join.intent.getStringExtra("AUTH_KEY"));
		assertFalse(app.loginInfo.isLoggedIn());
	}

	@Test
	public void pendingTermsOpenTheAgreementPage() {
		AppLoginActivity screen = open();
		ShadowActivity.IntentForResult agree = CommonWebViewActivityTest.loginWithPendingTerms(screen);
		assertEquals(CommonWebViewActivity.class.getName(), agree.intent.getComponent().getClassName());
		assertEquals(1003, agree.requestCode);
		assertEquals("AGREEMENT", agree.intent.getStringExtra("FORWHAT"));
		assertEquals("https://app.portal.example/membership/webview/agree/app", agree.intent.getStringExtra("TARGET_URL"));
		assertFalse(screen.isFinishing());

		// agreed on the page: the login screen closes
		shadowOf(screen).receiveResult(agree.intent, Activity.RESULT_OK, new Intent());
		assertTrue(screen.isFinishing());

		// the next member has agreed to every term: no agreement page, just the 90-day notice, and the screen closes
		AppLoginActivity next = open();
		logIn(next, "member1001", "stub-pass-1001");
		waitUntilFinishing(next);
		assertTrue(next.isFinishing());
		assertEquals(1006, shadowOf(next).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void findIdFindPasswordAndJoinLinksOpenTheSitesPagesAfterAsking() {
		AppLoginActivity screen = open();
		int[] buttons = {R.id.spl_btn_find_id, R.id.spl_btn_find_pwd, R.id.spl_btn_join};
		String[] asks = {"아이디 찾기를 위해", "비밀번호 찾기를 위해", "회원가입을 위해"};
		String[] pages = {"https://login.sample.example/wamui/CusFindIdMobile.do",
				"https://login.sample.example/wamui/CusFindPasswordMobile.do",
				"https://login.sample.example/wamui/CheckRealNameMobile.do?domainNameCd=2&memberTypeSelect=0"};
		for (int i = 0; i < buttons.length; i++) {
			// "취소" leaves the user on the login screen
			screen.findViewById(buttons[i]).performClick();
			tap(waitForDialog(asks[i]), AlertDialog.BUTTON_POSITIVE);
			assertEquals(null, shadowOf(screen).getNextStartedActivity());
			// "확인" opens the page in the browser
			screen.findViewById(buttons[i]).performClick();
			tap(waitForDialog(asks[i]), AlertDialog.BUTTON_NEGATIVE);
			Intent page = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(pages[i], page.getDataString());
		}
		assertFalse(screen.isFinishing());
	}

	@Test
	public void withoutANetworkNothingIsSentAndKeepLoginIsCleared() {
		AppLoginActivity screen = open();
		assertTrue(screen.keepLogin);
		android.net.ConnectivityManager connectivity =
				(android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		stubs.StubServer.requestLog().clear();

		logIn(screen, "member1001", "stub-pass-1001");
		for (int i = 0; i < 100 && screen.keepLogin; i++) {
			AppTestSupport.settle(100);
		}
		// the network text reaches the screen's handler, which clears both boxes
		assertFalse(screen.keepLogin);
		assertFalse(screen.simpleLogin);
		assertTrue(stubs.StubServer.requestsTo("/membership/login").isEmpty());
		assertFalse(screen.isFinishing());
		assertFalse(app.loginInfo.isLoggedIn());
	}

	@Test
	public void withTheSimpleLoginAppTheSdkPathRunsFirstAndUncheckingItLogsInPlainly() {
		// the simple-login app on the phone: simple login stays checked
		android.content.pm.PackageInfo kt = new android.content.pm.PackageInfo();
		kt.packageName = "com.kt.olleh.storefront";
		kt.applicationInfo = new android.content.pm.ApplicationInfo();
		kt.applicationInfo.packageName = kt.packageName;
		shadowOf(app.getPackageManager()).installPackage(kt);
		AppLoginActivity screen = open();
		assertTrue(screen.simpleLogin);
		stubs.StubServer.requestLog().clear();

		// the SDK can't reach its server here: its refusal is shown and no membership login is sent
		Dialog before = ShadowDialog.getLatestDialog();
		logIn(screen, "member1001", "stub-pass-1001");
		AlertDialog told = waitForNewDialog(before);
		assertNotNull(told);
		assertTrue(stubs.StubServer.requestsTo("/membership/login").isEmpty());
		tap(told, AlertDialog.BUTTON_POSITIVE);

		// simple login unchecked: the plain login lets the member in
		screen.findViewById(R.id.spl_checkbox_simple_login).performClick();
		assertFalse(screen.simpleLogin);
		assertTrue(screen.keepLogin);
		AppTestSupport.settle(1000);
		logIn(screen, "member1001", "stub-pass-1001");
		waitUntilFinishing(screen);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(app.loginInfo.isLoggedIn());
	}
}
