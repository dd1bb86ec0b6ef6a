/*
 * Tests membership registration. A login of a non-member offers joining, and accepting starts
 * RegisterActivity for result 1002. The page's regist hook sends the encrypted form fields to the
 * join endpoint and shows the server's answer. On success, the page returns REG=SUCCESS_RELOGIN,
 * and the login screen logs in again. A refused join or the page's cancel hook finishes with
 * CANCELED. The stub server's request log is cleared before each test, so request counts cover
 * only that test.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.CommonUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Membership registration: the offer after login, the registration page, the join request, the login again. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/**
	 * Shared application; its loginInfo shows whether the re-login succeeded.
	 */
	GlobalClass app;

	@Before
	public void setUp() {
		app = AppLoginActivityTest.loggedOutApp();
		// Cleared so requestsTo sees only this test's requests.
		stubs.StubServer.requestLog().clear();
	}

	@Test
	public void aNewMemberJoinsOnThePageAndIsLoggedIn() {
		AppLoginActivity login = AppLoginActivityTest.open();
		AppLoginActivityTest.logIn(login, "notjoined07", "pass-1007");
		// On the no-membership dialog, the negative button accepts the offer and starts the
		// registration page.
		AppLoginActivityTest.tap(AppLoginActivityTest.waitForDialog("멤버십 가입 정보가 없습니다."), AlertDialog.BUTTON_NEGATIVE);
		ShadowActivity.IntentForResult offer = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(1002, offer.requestCode);

		RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class, offer.intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals("https://app.membership.example/membership/webview/etc/registV3", shadowOf(web).getLastLoadedUrl());
		Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
		assertEquals("AUTH-13", headers.get("authKey"));
		// encMemberId is the URL-safe Base64 encryption of this login's member id.
		assertEquals(CommonUtility.encryptToUrlSafeBase64("M1007"), headers.get("encMemberId"));

		// the page's form sends its fields through the hook
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"hook://?command=regist&email=new@mail.example&smsagree=Y&emailagree=N&phoneNo=01012341007");
		// The success dialog appears only after the join request has been answered.
		AlertDialog done = AppLoginActivityTest.waitForDialog("멤버십 가입이 완료되었습니다.");
		// Exactly one join request, under the user type USER04 from this login.
		List<Map<String, Object>> join = stubs.StubServer.requestsTo("/membership/join/USER04");
		assertEquals(1, join.size());
		assertEquals("POST", join.get(0).get("method"));
		// The body holds the Base64 encryption of the hook's query without its command field, with
		// the fields in the same order.
		assertTrue(String.valueOf(join.get(0).get("body")).contains(
				CommonUtility.encryptToBase64("email=new@mail.example&smsagree=Y&emailagree=N&phoneNo=01012341007")));
		AppLoginActivityTest.tap(done, AlertDialog.BUTTON_POSITIVE);
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		// SUCCESS_RELOGIN tells the login screen to run the login again.
		assertEquals("SUCCESS_RELOGIN", shadowOf(page).getResultIntent().getStringExtra("REG"));

		// back on the login screen the login runs again and now lets the member in
		shadowOf(login).receiveResult(offer.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
		AppLoginActivityTest.waitUntilFinishing(login);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(app.loginInfo.isLoggedIn());
		assertEquals("M1007", app.loginInfo.memberId);
	}

	@Test
	public void aRefusedJoinIsToldAndCancelsThePage() {
		// as RegisterClickListener opens the page, for a member who has joined already
		Intent intent = new Intent(app, RegisterActivity.class);
		intent.putExtra("ID", "member1001");
		intent.putExtra("PASSWORD", "stub-pass-1001");
		intent.putExtra("USER_TYPE", "USER00");
		intent.putExtra("MEMBER_ID", "M1001");
		intent.putExtra("MEMBER_TYPE", "01");
		intent.putExtra("AUTH_KEY", "AUTH-7");
		RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webView);
		// The server refuses the join for an existing member, which the page shows as an alert.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"hook://?command=regist&email=a@mail.example&smsagree=N&emailagree=N&phoneNo=01012341001");
		AppLoginActivityTest.tap(AppLoginActivityTest.waitForDialog("이미 멤버십에 가입된 회원입니다."), AlertDialog.BUTTON_POSITIVE);
		assertTrue(page.isFinishing());
		// The refusal finishes with CANCELED once its alert is dismissed.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

		// the page's own cancel closes it as well
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		WebView web2 = (WebView) again.findViewById(R.id.webView);
		// The cancel hook closes the page without a join request or an alert.
		shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, "hook://?command=cancel");
		assertTrue(again.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
		// The join was still sent for USER00, so the refusal came from the server's answer.
		assertFalse(stubs.StubServer.requestsTo("/membership/join/USER00").isEmpty());
	}
}
