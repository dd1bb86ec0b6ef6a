package com.selrefen.android.oc2.DOWN;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.LinkRouter;
import com.selrefen.android.app.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps DownCommunicationServiceViewTest and DownMobileShoppingViewTest share: the two menu screens of the
 * partner section (DOWN07, DOWN08) open, list and answer their rows alike.
 */
public final class DownMenuScreens {

	private DownMenuScreens() {
	}

	/** The text of the app's last dialog (TitleIconDialogBuilder's message view). */
	private static String dialogText() {
		return AppTestSupport.messageOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The intent a banner or link with that target opens the screen with (LinkRouter, request 1). */
	public static Intent routedIntent(String target) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new LinkRouter(host).route("4", target);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		return started.intent;
	}

	/** Row 1, the header (type 0, no link), does nothing; row 2 needs login: logged out, the login question. */
	public static void headerRowDoesNothingAndLoginRowAsksForLogin(ListView list, ShadowActivity shadow) {
		list.performItemClick(null, 1, 1);
		assertNull(shadow.getNextStartedActivity());
		list.performItemClick(null, 2, 2);
		assertNull(shadow.getNextStartedActivity());
		assertEquals("로그인이 필요한 서비스입니다.\n로그인 해주세요.", dialogText());
	}

	/** Row 4, button type 1: the data-charge notice, then the browser on confirm. */
	public static void browserRowOpensTheLinkAfterTheNotice(ListView list, ShadowActivity shadow, String url) {
		list.performItemClick(null, 4, 4);
		assertTrue(dialogText().startsWith("외부 웹페이지로 연결됩니다."));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppTestSupport.settle(50);
		Intent browser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(url, browser.getDataString());
	}

	/** The section combo's first row: back to the caller, which opens the partner browser. */
	public static void comboFirstRowGoesBackToTheCaller(Activity screen, ShadowActivity shadow, int comboListId) {
		screen.findViewById(R.id.layoutdown).performClick();
		((ListView) screen.findViewById(comboListId)).performItemClick(null, 0, 0);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(0, shadow.getResultIntent().getIntExtra("DownResult", -1));
	}
}
