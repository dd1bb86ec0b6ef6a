/*
 * Robolectric tests that start the UPGreatFestival and UPGreatDesign web screens with a TARGET_URL
 * and a Posion extra. They check the page each screen's WebView loads, the extra headers sent with
 * that load, and the result the screen returns when it finishes. Each test builds the activity
 * through setup(), so creation through resume has run before the shadow WebView is read. User
 * actions are simulated by handing a hook URL to the WebView client or by clicking a drop-down
 * menu row. The outcome is read from the DownResult and DownURL extras of the result intent.
 */
package com.selrefen.android.oc2.UP;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Great Festival and Great Design as MainActivity opens them for DownResult 1 and 2. */
@RunWith(RobolectricTestRunner.class)
public class UPGreatFestivalTest {

	@Before
	public void setUp() {
		// Runs before every test, so the server is up and permissions are granted before setup()
		// takes a screen through its whole start in one call.
		AppTestSupport.startServer();
		AppTestSupport.grantPermissions();
	}

	@Test
	public void festivalLoadsItsPageWithMemberHeadersAndAnswersTheMenuAndHooks() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UPGreatFestival.class);
		intent.putExtra("TARGET_URL", "https://app.service.example/membership/webview/authLink?storeCode=1006");
		// Posion is 1 for the festival screen and 2 for the design screen further down.
		intent.putExtra("Posion", 1);
		UPGreatFestival festival = Robolectric.buildActivity(UPGreatFestival.class, intent).setup().get();

		ShadowWebView web = shadowOf((WebView) festival.findViewById(R.id.webview));
		// Only the tail of the URL is compared, so the check holds whatever scheme and host
		// precede the path and storeCode query.
		assertTrue(web.getLastLoadedUrl().endsWith("authLink?storeCode=1006"));
		assertEquals("android", web.getLastAdditionalHttpHeaders().get("os"));
		// The header map comes from the last loadUrl call; authKey is checked for presence only,
		// not for its value.
		assertTrue(web.getLastAdditionalHttpHeaders().containsKey("authKey"));

		// the page asks for a VIP page: the hub re-opens with that url (MainActivity request 3)
		web.getWebViewClient().shouldOverrideUrlLoading((WebView) festival.findViewById(R.id.webview),
				"hook://?command=move_vip_url=https://app.service.example/membership/webview/vip");
		// The hook command makes the screen finish instead of loading the URL: 3 goes into
		// DownResult and the text after move_vip_url= becomes DownURL.
		assertTrue(festival.isFinishing());
		Intent result = shadowOf(festival).getResultIntent();
		assertEquals(3, result.getIntExtra("DownResult", -1));
		assertEquals("https://app.service.example/membership/webview/vip", result.getStringExtra("DownURL"));
	}

	@Test
	public void festivalMenuReturnsTheCultureHub() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UPGreatFestival.class);
		intent.putExtra("TARGET_URL", "https://app.service.example/membership/webview/authLink?storeCode=1006");
		intent.putExtra("Posion", 1);
		UPGreatFestival festival = Robolectric.buildActivity(UPGreatFestival.class, intent).setup().get();
		ListView menu = (ListView) festival.findViewById(R.id.webview_listop);
		// A row view built by the menu's own adapter is passed to performItemClick. In this test
		// and the design test, the expected DownResult equals the tapped position (0 here, 1
		// below).
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		assertTrue(festival.isFinishing());
		assertEquals(0, shadowOf(festival).getResultIntent().getIntExtra("DownResult", -1));
	}

	@Test
	public void designTabsLoadTheirPagesAndTheMenuSwitchesToFestival() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UPGreatDesign.class);
		intent.putExtra("TARGET_URL", "https://app.service.example/membership/webview/authLink?storeCode=1003");
		intent.putExtra("Posion", 2);
		UPGreatDesign design = Robolectric.buildActivity(UPGreatDesign.class, intent).setup().get();
		ShadowWebView web = shadowOf((WebView) design.findViewById(R.id.webview));
		assertTrue(web.getLastLoadedUrl().endsWith("authLink?storeCode=1003"));
		assertEquals("android", web.getLastAdditionalHttpHeaders().get("os"));

		// The second tab reloads the same WebView, so the shadow's last loaded URL moves from the
		// authLink page to up_cd.html.
		design.findViewById(R.id.btn_tab2).performClick();
		assertTrue(web.getLastLoadedUrl().endsWith("/up_cd.html"));

		ListView menu = (ListView) design.findViewById(R.id.webview_listop);
		// Row 1 of the design screen's drop-down switches to the festival, which is returned as
		// DownResult 1.
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		assertTrue(design.isFinishing());
		assertEquals(1, shadowOf(design).getResultIntent().getIntExtra("DownResult", -1));
	}
}
