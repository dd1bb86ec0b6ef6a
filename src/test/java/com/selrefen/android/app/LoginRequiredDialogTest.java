package com.selrefen.android.app;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;

import com.selrefen.android.oc2.old_login.AppLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "login required" prompt and the login entry check behind its "yes". The login SDK's
 * check can't reach its server here, so the check opens the full login screen, as it does for every SDK answer
 * but "2".
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRequiredDialogTest {

	@Test
	public void yesRunsTheLoginCheckWhichOpensTheLoginScreenAndNoStays() {
		AppTestSupport.startServer();
		GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
		app.loginInfo.reset();
		// a logged-out user chooses on the marketing terms page (InnerWebView asks for the login first)
		InnerWebView screen = MarketingAgreeChangeTest.termsPage(app);
		WebView web = (WebView) screen.findViewById(R.id.webview);

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "hook://?marketingAgree=Y");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("로그인이 필요한 서비스입니다.\n로그인 해주세요.", AppTestSupport.messageOf(prompt));
		assertEquals(screen.getString(R.string.no), prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AppTestSupport.settle(500);
		assertFalse(prompt.isShowing());
		assertNull(shadowOf(screen).getNextStartedActivityForResult());

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "hook://?marketingAgree=Y");
		prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.yes), prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowActivity.IntentForResult next = AppTestSupport.nextStartedForResult(shadowOf(screen));
		assertNotNull(next);
		assertEquals(AppLoginActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(1001, next.requestCode);
		// nothing was sent for the logged-out user
		assertEquals(null, app.loginInfo.memberId);
	}
}
