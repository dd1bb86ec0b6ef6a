/*
 * Tests of FreeWebView as MainActivity opens one page of its drawer: the page URL, its position in
 * the drawer (extra Posion) and its title. open() logs the member in by hand and builds the
 * activity. The tests check the load and its header, then pick drawer rows or raise a load error,
 * and watch whether the screen finishes and what it hands back.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreeWebViewTest {

	static final String GLOBAL_FREE = "https://app.service.example/membership/webview/coupon/globalFree/gf01MainList";

	// as MainActivity opens the second page
	static FreeWebView open() {
		// Only logonState and authKey are set here, so the authKey header the page is loaded with
		// has a known value.
		GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
		app.loginInfo.logonState = 1;
		app.loginInfo.authKey = "AUTH-7";
		Intent intent = new Intent(app, FreeWebView.class);
		intent.putExtra("TARGET_URL", GLOBAL_FREE);
		// Posion 1 marks the second of the drawer's three rows as the page already shown; the
		// extra is named as the screen reads it.
		intent.putExtra("Posion", 1);
		intent.putExtra("Title", "글로벌 Free");
		return Robolectric.buildActivity(FreeWebView.class, intent).setup().get();
	}

	@Test
	public void drawerSwitchesToAnotherFreePage() {
		FreeWebView screen = open();
		ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.free_webview));
		assertEquals(GLOBAL_FREE, web.getLastLoadedUrl());
		assertEquals("AUTH-7", web.getLastAdditionalHttpHeaders().get("authKey"));
		assertEquals("글로벌 Free", ((TextView) screen.findViewById(R.id.free_webview_title)).getText().toString());

		ListView drawer = (ListView) screen.findViewById(R.id.free_webview_listop);
		assertEquals(3, drawer.getAdapter().getCount());
		// the page already shown: nothing happens
		shadowOf(drawer).performItemClick(1);
		assertFalse(screen.isFinishing());
		// Row 1 equals Posion, so that click was ignored; row 2 differs, so the screen finishes
		// with RESULT_OK and puts the chosen row, 2, in DownResult.
		shadowOf(drawer).performItemClick(2);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("DownResult", -1));
	}

	@Test
	public void networkErrorShowsADialogThatCloses() {
		FreeWebView screen = open();
		WebView view = (WebView) screen.findViewById(R.id.free_webview);
		// Error -2 opens an AlertDialog; its positive button finishes the screen once the main
		// looper runs what the click posted.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup", GLOBAL_FREE);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}
}
