package com.selrefen.android.oc2.DOWN.MobileShop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.LinkRouter;
import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.banner.BannerItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device and accessory shop as a banner or link with target D-3 opens it (LinkRouter, request 1). */
@RunWith(RobolectricTestRunner.class)
public class DownMobileShoppingViewTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.grantPermissions();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
	}

	/** The text of the app's last dialog (TitleIconDialogBuilder's message view). */
	private static String dialogText() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void listsTheMenuOfCode0402AndEachButtonDoesItsAction() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new LinkRouter(host).route("4", "D-3");
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		DownMobileShoppingView screen = Robolectric.buildActivity(DownMobileShoppingView.class, started.intent).setup().get();
		for (int i = 0; i < 100 && screen.progressDialog != null; i++) {
			AppTestSupport.settle(100);
		}
		ShadowActivity shadow = shadowOf(screen);
		shadow.clearNextStartedActivities();
		// DOWN08 code=0402: the four rows in use, by order
		assertEquals(4, screen.shoppingAdapter.getCount());
		assertEquals("최신폰 할인", ((BannerItem) screen.shoppingAdapter.getItem(1)).getTitle());
		ListView list = screen.shoppingList;

		// the header row (type 0, no link) does nothing
		list.performItemClick(null, 1, 1);
		assertNull(shadow.getNextStartedActivity());
		// a row that needs login, logged out: the login question
		list.performItemClick(null, 2, 2);
		assertNull(shadow.getNextStartedActivity());
		assertEquals("로그인이 필요한 서비스입니다.\n로그인 해주세요.", dialogText());
		// logged in: button type 2, the outer web view without sharing
		AppTestSupport.logIn();
		list.performItemClick(null, 2, 2);
		Intent outer = shadow.getNextStartedActivity();
		assertEquals(OuterWebviewActivity.class.getName(), outer.getComponent().getClassName());
		assertEquals("https://www.carrier.example/phone", outer.getStringExtra("TARGET_URL"));
		assertEquals("TRUE", outer.getStringExtra("SNS_DISABLE"));
		// button type 3: the in-app web view
		list.performItemClick(null, 3, 3);
		Intent inner = shadow.getNextStartedActivity();
		assertEquals(InnerWebView.class.getName(), inner.getComponent().getClassName());
		assertEquals("https://app.membership.example/membership/webview/accessory", inner.getStringExtra("TARGET_URL"));
		// button type 1: the data-charge notice, then the browser on confirm
		list.performItemClick(null, 4, 4);
		assertTrue(dialogText().startsWith("외부 웹페이지로 연결됩니다."));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppTestSupport.settle(50);
		Intent browser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.carrier.example/earphone", browser.getDataString());

		// the section combo's first row: back to the caller, which opens the partner browser
		screen.findViewById(R.id.layoutdown).performClick();
		((ListView) screen.findViewById(R.id.down_Shopping_listop)).performItemClick(null, 0, 0);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(0, shadow.getResultIntent().getIntExtra("DownResult", -1));
	}
}
