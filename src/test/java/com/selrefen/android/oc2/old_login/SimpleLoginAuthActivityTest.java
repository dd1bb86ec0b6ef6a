package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one-tap simple login screen and the name/birthday check. The login SDK's server can't be
 * reached here (its address and keys are hidden in the SDK), so the SDK answers with an error: the screen shows it
 * and stays; the user goes on with another id.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleLoginAuthActivityTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		stubs.StubServer.requestLog().clear();
	}

	static SimpleLoginAuthActivity open(String ollehId) {
		// as the login entry check opens it for SDK code "2" (request 1004)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleLoginAuthActivity.class);
		intent.putExtra("ollehId", ollehId);
		return Robolectric.buildActivity(SimpleLoginAuthActivity.class, intent).setup().get();
	}

	@Test
	public void oneTapScreenMasksTheIdAndOffersAnotherId() {
		SimpleLoginAuthActivity screen = open("stubuser01");
		TextView id = (TextView) screen.findViewById(R.id.spl_id);
		assertEquals("stubuse***\r\n로 간편로그인", id.getText().toString());
		assertEquals("abcd***@mail.example\r\n로 간편로그인",
				((TextView) open("abcdefg@mail.example").findViewById(R.id.spl_id)).getText().toString());

		// the tap asks the SDK, whose refusal is shown; no membership login follows
		Dialog before = ShadowDialog.getLatestDialog();
		id.performClick();
		AlertDialog told = AppLoginActivityTest.waitForNewDialog(before);
		assertNotNull(told);
		assertFalse(screen.isFinishing());
		assertTrue(stubs.StubServer.requestsTo("/membership/login").isEmpty());
		AppLoginActivityTest.tap(told, AlertDialog.BUTTON_POSITIVE);

		// "another id": the full login screen, which answers the caller directly
		screen.findViewById(R.id.spl_btn_other_id).performClick();
		Intent other = shadowOf(screen).getNextStartedActivity();
		assertEquals(AppLoginActivity.class.getName(), other.getComponent().getClassName());
		assertTrue((other.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		assertTrue(screen.isFinishing());

		SimpleLoginAuthActivity closed = open("stubuser01");
		closed.findViewById(R.id.spl_btn_close).performClick();
		assertTrue(closed.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
	}

	@Test
	public void birthdayCheckWantsBothFieldsAndHandsThemBack() {
		SimpleLoginBirthdayCheck check = Robolectric.buildActivity(SimpleLoginBirthdayCheck.class).setup().get();
		((EditText) check.findViewById(R.id.splb_edit_name)).setText("김예시");
		check.findViewById(R.id.splb_btn_confirm).performClick();
		assertEquals("이름과 생년월일을 입력해 주세요.", AppLoginActivityTest.text(ShadowDialog.getLatestDialog()));
		assertFalse(check.isFinishing());

		((EditText) check.findViewById(R.id.splb_edit_birth)).setText("19800101");
		check.findViewById(R.id.splb_btn_confirm).performClick();
		assertTrue(check.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
		assertEquals("김예시", shadowOf(check).getResultIntent().getStringExtra("name"));
		assertEquals("19800101", shadowOf(check).getResultIntent().getStringExtra("birth"));

		SimpleLoginBirthdayCheck closed = Robolectric.buildActivity(SimpleLoginBirthdayCheck.class).setup().get();
		closed.findViewById(R.id.splb_btn_close).performClick();
		assertTrue(closed.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
	}
}
