/*
 * Runs a link that needs the login through the app's start. The OllehScheme splash hands over to
 * MainActivity, which starts WaitLoginActivity while the auto-login with stored keep-login
 * credentials is running. The test then checks that this screen finishes only after the login has
 * completed.
 */
package com.selrefen.android.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selrefen.android.mobilepay.util.CommonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WaitLoginActivity: a link that needs the login, opened while the start's auto-login runs. */
@RunWith(RobolectricTestRunner.class)
public class WaitLoginActivityTest {

	@Test
	public void waitsForTheAutoLoginThenFinishes() {
		AppTestSupport.startServer();
		AppTestSupport.framesWithTheClock();
		AppTestSupport.grantPermissions();
		GlobalClass.firstActivityName = "FristActivity";
		GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
		// stored keep-login credentials of the stand-in's member1001
		app.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit()
				.putString("MY_LOGINID", CommonUtility.encryptToUrlSafeBase64("member1001"))
				.putString("MY_LOGINPWD", CommonUtility.encryptToUrlSafeBase64("stub-pass-1001"))
				.putInt("LOGIN_TYPE", 1).putInt("AUTO_LOGIN", 1).commit();
		app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("guidecheck", true).commit();

		// login=Y marks the link as one that needs the login, and the test expects it to route
		// MainActivity to WaitLoginActivity.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ktmembershipsns://olleh?name=coupon&menutype=mv"
				+ "&disptype=3&vendorcode=V100&login=Y&linkurl=https://app.membership.example/membership/webview/event"));
		OllehScheme splash = Robolectric.buildActivity(OllehScheme.class, link).setup().get();
		// Advances the main looper 2.1 seconds so the splash's timed hand-off to MainActivity has
		// started.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();
		Intent wait = shadowOf(main).getNextStartedActivity();
		assertEquals(WaitLoginActivity.class.getName(), wait.getComponent().getClassName());

		WaitLoginActivity waiting = Robolectric.buildActivity(WaitLoginActivity.class, wait).setup().get();
		// Polls in 200 ms steps for at most 15 seconds (75 rounds) and stops as soon as the screen
		// finishes; a timeout shows up in the assertion below.
		for (int waited = 0; waited < 15000 && !waiting.isFinishing(); waited += 200) {
			AppTestSupport.settle(200);
		}
		assertTrue(waiting.isFinishing());
		// Status 1 with loginTasking cleared shows the login itself completed, not just that the
		// waiting screen closed.
		assertEquals(1, app.getLoginStatus());
		assertFalse(app.loginInfo.loginTasking);
	}
}
