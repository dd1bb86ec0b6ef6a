package com.selrefen.android.app;

import android.content.Intent;
import android.webkit.WebView;

import com.selrefen.android.oc2.old_login.AppLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The marketing-consent change after a login: the consent the login answer brought (marketingAgree)
 * is what the terms page's choice is compared with; only a change goes to the server (MarketingAgreeTask), whose
 * result page follows.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketingAgreeChangeTest {

	static InnerWebView termsPage(GlobalClass app) {
		// as SetSubView opens the marketing terms
		Intent intent = new Intent(app, InnerWebView.class);
		intent.putExtra("TITLE", "마케팅 정보 수신 동의");
		intent.putExtra("TARGET_URL", "https://app.service.example/membership/webview/marketing/terms");
		return Robolectric.buildActivity(InnerWebView.class, intent).setup().get();
	}

	@Test
	public void onlyAChangedChoiceIsSentForTheLoggedInMember() {
		AppTestSupport.startServer();
		GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
		app.loginInfo.reset();
		// stubuser01 agreed to marketing (stubs/data/users.json)
		AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
		((android.widget.EditText) login.findViewById(R.id.spl_edit_id)).setText("stubuser01");
		((android.widget.EditText) login.findViewById(R.id.spl_edit_pwd)).setText("stub-pass-01");
		login.findViewById(R.id.spl_btn_login).performClick();
		for (int i = 0; i < 100 && !login.isFinishing(); i++) {
			AppTestSupport.settle(100);
		}
		assertEquals("Y", app.loginInfo.marketingAgree);
		stubs.StubServer.requestLog().clear();

		// the same choice again: nothing to send
		InnerWebView same = termsPage(app);
		WebView web = (WebView) same.findViewById(R.id.webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "hook://?marketingAgree=Y");
		assertTrue(same.isFinishing());
		AppTestSupport.settle(1000);
		assertTrue(stubs.StubServer.requestsTo("/membership/webview/agree/marketingAgree").isEmpty());

		// withdrawn: the server takes it and its result page opens
		InnerWebView changed = termsPage(app);
		web = (WebView) changed.findViewById(R.id.webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "hook://?marketingAgree=N");
		assertEquals("N", app.loginInfo.marketingAgree);
		AppTestSupport.waitForRequest("/membership/webview/agree/marketingAgree");
		AppTestSupport.settle(300);
		// the latest screen started
		Intent next = shadowOf(changed).getNextStartedActivity();
		assertEquals(1, stubs.StubServer.requestsTo("/membership/webview/agree/marketingAgree").size());
		assertEquals(DialogWebView.class.getName(), next.getComponent().getClassName());
		assertEquals("https://app.portal.example/membership/webview/agree/marketingResult", next.getStringExtra("TARGET_URL"));
	}
}
