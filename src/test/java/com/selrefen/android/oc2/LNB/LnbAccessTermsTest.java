/*
 * Opens the terms screen with no extras, waits until the stub server's three terms fill its list,
 * then clicks the second row. The click must start the in-app web view with that term's page URL
 * and title.
 */
package com.selrefen.android.oc2.LNB;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The terms as the side menu opens them (an intent without extras). */
@RunWith(RobolectricTestRunner.class)
public class LnbAccessTermsTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.grantPermissions();
	}

	@Test
	public void listsTheTermsAndARowOpensItsPage() {
		LnbAccessTerms terms = Robolectric.buildActivity(LnbAccessTerms.class).setup().get();
		// Waits in 100 ms steps, at most 50 times, for the first rows to arrive.
		for (int i = 0; i < 50 && terms.adapter.getCount() == 0; i++) {
			AppTestSupport.settle(100);
		}
		// One more settle lets pending work after the first rows run before the count and the
		// termsReceived flag are read.
		AppTestSupport.settle(100);
		assertEquals(3, terms.adapter.getCount());
		assertTrue(terms.termsReceived);

		ListView list = (ListView) terms.findViewById(R.id.access_list);
		// Builds row 1 through the adapter and passes it as the clicked view, as a real click
		// would. Position 1 is the second term, whose page is terms_T2.
		View row = list.getAdapter().getView(1, null, list);
		list.performItemClick(row, 1, 1);
		Intent next = shadowOf(terms).getNextStartedActivity();
		assertEquals(InnerWebView.class.getName(), next.getComponent().getClassName());
		assertEquals("https://app.membership.example/membership/html/webview/terms_T2.html", next.getStringExtra("TARGET_URL"));
		assertEquals("이용약관", next.getStringExtra("TITLE"));
	}
}
