package com.selrefen.android.oc2.LNB;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The FAQ as the side menu opens it (an intent without extras). */
@RunWith(RobolectricTestRunner.class)
public class LnbFaqTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.grantPermissions();
	}

	/**
	 * Polls until the category's flag is set, at most 50 × 100 ms, then settles once more so the
	 * adapter and list catch up with the flag.
	 */
	private static void waitLoaded(LnbFaq faq, int code) {
		// loadedFlags and adapters are indexed by category code, so BEST is 1 and the member
		// button's category is 2.
		for (int i = 0; i < 50 && !faq.loadedFlags[code]; i++) {
			AppTestSupport.settle(100);
		}
		AppTestSupport.settle(100);
	}

	@Test
	public void categoryButtonsLoadTheirListsOnce() {
		LnbFaq faq = Robolectric.buildActivity(LnbFaq.class).setup().get();
		waitLoaded(faq, 1);
		// BEST: the two entries marked best, newest first
		assertEquals(2, faq.adapters[1].getGroupCount());
		assertEquals(faq.adapters[1], faq.faqList.getExpandableListAdapter());

		// The request count before the click marks where the member category's request will appear
		// in the recorded list.
		int before = StubServer.requestsTo("/membership/app/faq").size();
		faq.findViewById(R.id.btn_member).performClick();
		waitLoaded(faq, 2);
		assertEquals("멤버십 혜택", ((TextView) faq.findViewById(R.id.faq_title)).getText().toString());
		assertEquals(2, faq.adapters[2].getGroupCount());
		assertEquals(faq.adapters[2], faq.faqList.getExpandableListAdapter());
		// The request at index before is the first one after the click, and it carries category=2.
		assertEquals("category=2", StubServer.requestsTo("/membership/app/faq").get(before).get("query"));

		// back to BEST: already loaded, neither asked nor appended again
		faq.findViewById(R.id.btn_best).performClick();
		// A fixed 300 ms settle is used here because no new load is expected, so there is no flag
		// to wait on.
		AppTestSupport.settle(300);
		assertEquals(2, faq.adapters[1].getGroupCount());
		// Exactly one request was added in the whole test after the count was taken: the member
		// category's. BEST was not requested again.
		assertEquals(before + 1, StubServer.requestsTo("/membership/app/faq").size());
	}

	@Test
	public void helpCentreTabConfirmsCallsAndOpensTheMarket() {
		LnbFaq faq = Robolectric.buildActivity(LnbFaq.class).setup().get();
		faq.findViewById(R.id.btn_center).performClick();
		WebView web = (WebView) faq.findViewById(R.id.webview);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, faq.findViewById(R.id.includ_tab1).getVisibility());
		WebViewClient client = shadowOf(web).getWebViewClient();

		// A tel: link is taken over by the client, which shows a confirmation dialog instead of
		// dialling at once.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:15880010"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// In this dialog the negative button is the one that goes on to the call.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the main looper's pending tasks so the button's handler has started the call before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(faq).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:15880010", call.getDataString());

		// no such app installed: the intent:// link goes to its market page
		assertTrue(client.shouldOverrideUrlLoading(web, "intent://open#Intent;scheme=demo;package=com.demo.app;end"));
		assertEquals("market://details?id=com.demo.app", shadowOf(faq).getNextStartedActivity().getDataString());
	}
}
