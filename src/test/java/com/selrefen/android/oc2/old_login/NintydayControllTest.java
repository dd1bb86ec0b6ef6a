/*
 * Tests the 90-day password notice shown after a login. A first login of member1001 finishes the
 * login screen with OK, then starts NintydayControll for result 1006. In that screen, ticking the
 * checkbox and closing stores today's date under "Day1" in the "Nine" preferences. A second login
 * then starts nothing for result, so the helper returns null.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.content.Context;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 90-day password notice after a login: the server's last login date against the stored "Day1". */
@RunWith(RobolectricTestRunner.class)
public class NintydayControllTest {

	/**
	 * Logs in, waits until the screen finishes with OK, and returns what was started for result
	 * after it, or null when nothing was.
	 */
	static ShadowActivity.IntentForResult loginAndTakeTheNotice(String id, String password) {
		AppLoginActivity screen = AppLoginActivityTest.open();
		AppLoginActivityTest.logIn(screen, id, password);
		AppLoginActivityTest.waitUntilFinishing(screen);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		return shadowOf(screen).getNextStartedActivityForResult();
	}

	@Test
	public void noticeAfterALoginUntilTheUserSaysNotAgainToday() {
		// Starts the stub server both logins talk to.
		AppTestSupport.startServer();
		GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();

		// member1001 last logged in on 2024-01-05 (stubs/data/users.json), this device never noted a day
		ShadowActivity.IntentForResult notice = loginAndTakeTheNotice("member1001", "stub-pass-1001");
		assertNotNull(notice);
		assertEquals(NintydayControll.class.getName(), notice.intent.getComponent().getClassName());
		assertEquals(1006, notice.requestCode);
		// The server's last login date is kept as yyyyMMddHHmmss, fourteen digits.
		assertEquals("20240105120000", app.loginInfo.lastLoginDate);

		NintydayControll screen = Robolectric.buildActivity(NintydayControll.class, notice.intent).setup().get();
		screen.findViewById(R.id.nine_checkbox).performClick();
		// The click sets the screen's checked flag, which the close button then acts on.
		assertTrue(screen.checked);
		screen.findViewById(R.id.nine_btn_close).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Eight-digit yyyyMMdd, the format the screen must store under Day1.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertEquals(today, app.getSharedPreferences("Nine", Context.MODE_PRIVATE).getString("Day1", ""));

		// the next login counts from that day: no notice
		AppTestSupport.settle(1000);
		// With Day1 set to today, no notice is started, and the helper returns null.
		assertNull(loginAndTakeTheNotice("member1001", "stub-pass-1001"));
	}
}
