package com.selrefen.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrefen.android.mobilepay.util.CommonUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PIN lock: Setlockup switches it through Setlockupauth; LockWakeup asks for the code. */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

	static final int[] KEYS = {R.id.img11, R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6,
			R.id.img7, R.id.img8, R.id.img9};

	SharedPreferences prefs;

	@Before
	public void setUp() {
		AppTestSupport.grantPermissions();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
		GlobalClass.firstActivityName = "MainActivity";
		GlobalClass.lastUrl = "";
	}

	/** Presses the keypad's digit keys (img11 is 0) and, for '<', the delete key img12. */
	static void type(Activity screen, String keys) {
		for (char c : keys.toCharArray()) {
			screen.findViewById(c == '<' ? R.id.img12 : KEYS[c - '0']).performClick();
		}
	}

	static String sub(Activity screen) {
		return ((TextView) screen.findViewById(R.id.txtHeadex)).getText().toString();
	}

	static int dot(Activity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getBackground()).getCreatedFromResId();
	}

	/** Follows a finished screen to the next one it started, as Android would. */
	static Intent next(Activity screen, Class<?> expected) {
		assertTrue(screen.isFinishing());
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static Setlockupauth auth(Intent intent) {
		return Robolectric.buildActivity(Setlockupauth.class, intent).setup().get();
	}

	static Setlockup lockup() {
		return Robolectric.buildActivity(Setlockup.class,
				new Intent(RuntimeEnvironment.getApplication(), Setlockup.class)).setup().get();
	}

	@Test
	public void lockIsSetChangedAndSwitchedOffWithTheCode() {
		Setlockup lockup = lockup();
		CheckBox box = (CheckBox) lockup.findViewById(R.id.chkSet);
		assertFalse(box.isChecked());
		assertFalse(lockup.findViewById(R.id.txtSet2).isEnabled());
		box.performClick();
		Intent set = next(lockup, Setlockupauth.class);
		assertEquals("OK", set.getStringExtra("FORCHECK"));
		assertEquals("path", set.getStringExtra("division"));

		// 1, 2, delete, 3, 4, 5 gives 1345; the delete key blanks the second dot only
		Setlockupauth auth = auth(set);
		type(auth, "12<");
		assertEquals(R.drawable.passward_number_input, dot(auth, R.id.imgTop1));
		assertEquals(R.drawable.passward_number_blank, dot(auth, R.id.imgTop2));
		type(auth, "345");
		assertEquals("확인을 위해 한번 더 입력해주세요.\n", sub(auth));
		type(auth, "1345");
		assertEquals(CommonUtility.sha256Hex("1345"), prefs.getString("lockCode", ""));
		assertTrue(prefs.getBoolean("checked", false));
		next(auth, Setlockup.class);

		// change: the old code, then the new one twice
		lockup = lockup();
		assertTrue(((CheckBox) lockup.findViewById(R.id.chkSet)).isChecked());
		lockup.findViewById(R.id.txtSet2).performClick();
		auth = auth(next(lockup, Setlockupauth.class));
		type(auth, "1345");
		assertEquals("새로운 암호를 입력해주세요.\n", sub(auth));
		type(auth, "9070");
		type(auth, "9070");
		assertEquals(CommonUtility.sha256Hex("9070"), prefs.getString("lockCode", ""));
		next(auth, Setlockup.class);

		// off: the current code switches it off
		lockup = lockup();
		lockup.findViewById(R.id.chkSet).performClick();
		Intent off = next(lockup, Setlockupauth.class);
		assertEquals("NON", off.getStringExtra("FORCHECK"));
		auth = auth(off);
		type(auth, "9070");
		assertFalse(prefs.getBoolean("checked", true));
		next(auth, Setlockup.class);
	}

	@Test
	public void lockScreenOpensOnTheRightCodeOnly() {
		// a code stored in the old form is read, compared and stored again as SHA-256 hex
		prefs.edit().putBoolean("checked", true).putString("lockCode", CommonUtility.encryptToBase64("2580")).commit();
		GlobalClass.lastUrl = "FristActivity";
		LockWakeup lock = Robolectric.buildActivity(LockWakeup.class).setup().get();
		type(lock, "1111");
		assertEquals("암호가 일치하지 않습니다.\n처음부터 다시 시도해주세요.", sub(lock));
		assertFalse(lock.isFinishing());
		assertEquals(CommonUtility.sha256Hex("2580"), prefs.getString("lockCode", ""));

		type(lock, "259<80");
		next(lock, MainActivity.class);
		assertEquals("LockWakeup", GlobalClass.firstActivityName);

		// asked by a resumed screen: the right code answers OK
		LockWakeup again = Robolectric.buildActivity(LockWakeup.class).setup().get();
		type(again, "2580");
		assertTrue(again.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
	}

	@Test
	public void wrongEntriesChangeNothingAndTheLockReturnsOnlyToTheScreenLeft() {
		// a confirmation that differs starts the setting over; the delete key at the start stays at the first dot
		Intent set = new Intent(RuntimeEnvironment.getApplication(), Setlockupauth.class);
		set.putExtra("FORCHECK", "OK");
		set.putExtra("division", "path");
		Setlockupauth auth = auth(set);
		type(auth, "<1111" + "2222");
		assertEquals("암호가 일치하지 않습니다.\n처음부터 다시 시도해주세요.", sub(auth));
		assertFalse(prefs.contains("lockCode"));
		type(auth, "3333" + "3333");
		assertEquals(CommonUtility.sha256Hex("3333"), prefs.getString("lockCode", ""));

		// a wrong current code neither changes nor switches off the lock
		Intent change = new Intent(RuntimeEnvironment.getApplication(), Setlockupauth.class);
		change.putExtra("division", "change");
		auth = auth(change);
		type(auth, "4444");
		assertEquals("KT 멤버십 암호가 일치하지 않습니다.\n   처음부터 다시 시도해주세요.", sub(auth));
		assertFalse(auth.isFinishing());
		Intent off = new Intent(RuntimeEnvironment.getApplication(), Setlockupauth.class);
		off.putExtra("FORCHECK", "NON");
		off.putExtra("division", "path");
		auth = auth(off);
		type(auth, "4444");
		assertTrue(prefs.getBoolean("checked", false));
		assertEquals(CommonUtility.sha256Hex("3333"), prefs.getString("lockCode", ""));

		// with the lock on, a screen asks for the code when it resumes after being the last one left,
		// not when another screen was left after it
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		org.robolectric.android.controller.ActivityController<SetSubView> settings =
				Robolectric.buildActivity(SetSubView.class).setup();
		assertTrue(shadowOf(settings.get()).getNextStartedActivity() == null);
		settings.pause().resume();
		assertEquals(LockWakeup.class.getName(), shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
		settings.pause();
		Robolectric.buildActivity(Setlockup.class).setup().pause();
		settings.resume();
		assertTrue(shadowOf(settings.get()).getNextStartedActivity() == null);
	}
}
