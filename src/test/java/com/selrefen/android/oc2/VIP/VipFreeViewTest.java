/*
 * A Robolectric test for VipFreeView, the VIP-only space opened with no extras. It checks the
 * exact page its WebView loads, opens the drop-down, and confirms that the WebView's touch
 * listener consumes touches while the menu is open. It then picks the first menu row and reads the
 * DownResult.
 */
package com.selrefen.android.oc2.VIP;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP-only space as MainActivity opens it for DownResult 2 (no extras). */
@RunWith(RobolectricTestRunner.class)
public class VipFreeViewTest {

	@Before
	public void setUp() {
		// Only permissions are set up here; no server is started, and the load check below reads
		// the requested URL, not any page content.
		AppTestSupport.grantPermissions();
	}

	@Test
	public void showsItsPageSwallowsTouchesWhileTheMenuIsOpenAndReturnsTheChoice() {
		VipFreeView screen = Robolectric.buildActivity(VipFreeView.class).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.vip_webview);
		assertEquals("https://app.membership.example/membership/html/webview/vip_only.html", shadowOf(web).getLastLoadedUrl());

		screen.findViewById(R.id.layoutvip).performClick();
		// Waits 800 ms after the tap before the menu's visibility is read.
		AppTestSupport.settle(800);
		ListView menu = (ListView) screen.findViewById(R.id.vip_choice_listop);
		assertEquals(View.VISIBLE, menu.getVisibility());
		MotionEvent touch = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
		// A synthetic ACTION_DOWN at (10, 10) is passed straight to the WebView's touch listener;
		// a return of true means the touch was consumed while the menu was showing.
		assertTrue(shadowOf(web).getOnTouchListener().onTouch(web, touch));

		// the drop-down's first row: VIP choice, for MainActivity's request 4
		menu.performItemClick(null, 0, 0);
		assertTrue(screen.isFinishing());
		// Row 0 gives DownResult 0, VIP choice.
		assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("DownResult", -1));
	}
}
