/*
 * Lock screen that asks for a four-digit PIN and compares its SHA-256 hex digest with lockCode in
 * the "prefs" shared preferences. On Android M and later, onCreate first checks the storage and
 * phone permissions. If either is missing it shows a different layout and skips the keypad setup.
 * onDigitEntered takes one digit per call, fills a dot, and on the fourth digit either leaves the
 * screen or resets the entry.
 */
package com.selrefen.android.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;

//This class is a general purpose lock activity

public class LockWakeup extends Activity {
	/**
	 * Set true in onCreate on the keypad path and in onResume, and cleared only after a correct
	 * PIN. Being public and static, other classes can read it.
	 */
	public static boolean active = false;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	Vibrator vibrator;

	ImageButton keypadButton1;
	ImageButton keypadButton2;
	ImageButton keypadButton3;
	ImageButton keypadButton4;
	ImageButton keypadButton5;
	ImageButton keypadButton6;
	ImageButton keypadButton7;
	ImageButton keypadButton8;
	ImageButton keypadButton9;
	ImageButton keypadButton10;
	ImageButton keypadButton11;
	ImageButton keypadButton12;

	ImageView passwordDot1;
	ImageView passwordDot2;
	ImageView passwordDot3;
	ImageView passwordDot4;

	TextView headTextView;
	TextView subHeadTextView;

	Intent nextIntent;

	/**
	 * Digits of the current attempt. inputCount (0 to 4) is both the next free slot and the number
	 * of filled dots.
	 */
	String[] enteredDigits = new String[4];
	int inputCount = 0;
	/**
	 * While this is 0, the first digit of an attempt resets the subheading to the entry prompt,
	 * replacing the mismatch text left by a failed try.
	 */
	int promptShown = 0;

	/**
	 * Hold the results of the last checkPermissions call, compared against PERMISSION_GRANTED.
	 */
	private int storagePermission = 0;	// 쓰기/읽기
	private int permissionSlotB = 0;
	private int permissionSlotC = 0;
	private int callPermission = 0; // 전화권한

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// If either permission is missing, mtlayout is shown and onCreate returns early. No
			// keypad field is then bound and active stays false, and onResume runs
			// checkPermissions again.
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED
					|| checkSelfPermission(Manifest.permission.CALL_PHONE)
					!= PackageManager.PERMISSION_GRANTED ) {
				checkPermissions();
				setContentView(R.layout.mtlayout);
				return;

			} else {
				setContentView(R.layout.lock_wakeup);
			}
		} else {
			setContentView(R.layout.lock_wakeup);
		}


		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		keypadButton1 = (ImageButton) findViewById(R.id.img1);
		keypadButton2 = (ImageButton) findViewById(R.id.img2);
		keypadButton3 = (ImageButton) findViewById(R.id.img3);

		keypadButton4 = (ImageButton) findViewById(R.id.img4);
		keypadButton5 = (ImageButton) findViewById(R.id.img5);
		keypadButton6 = (ImageButton) findViewById(R.id.img6);

		keypadButton7 = (ImageButton) findViewById(R.id.img7);
		keypadButton8 = (ImageButton) findViewById(R.id.img8);
		keypadButton9 = (ImageButton) findViewById(R.id.img9);

		keypadButton10 = (ImageButton) findViewById(R.id.img10);
		keypadButton11 = (ImageButton) findViewById(R.id.img11);
		keypadButton12 = (ImageButton) findViewById(R.id.img12);

		headTextView = (TextView) findViewById(R.id.txtHead);
		subHeadTextView = (TextView) findViewById(R.id.txtHeadex);

		passwordDot1 = (ImageView) findViewById(R.id.imgTop1);
		passwordDot2 = (ImageView) findViewById(R.id.imgTop2);
		passwordDot3 = (ImageView) findViewById(R.id.imgTop3);
		passwordDot4 = (ImageView) findViewById(R.id.imgTop4);
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		keypadButton1.setOnClickListener(new PinDigit1Listener(this));
		keypadButton2.setOnClickListener(new PinDigit2Listener(this));
		keypadButton3.setOnClickListener(new PinDigit3Listener(this));
		keypadButton4.setOnClickListener(new PinDigit4Listener(this));

		keypadButton5.setOnClickListener(new PinDigit5Listener(this));
		keypadButton6.setOnClickListener(new PinDigit6Listener(this));
		keypadButton7.setOnClickListener(new PinDigit7Listener(this));

		keypadButton8.setOnClickListener(new PinDigit8Listener(this));
		keypadButton9.setOnClickListener(new PinDigit9Listener(this));
		// keypadButton11 enters 0 and keypadButton12 is backspace. keypadButton10 gets no
		// listener.
		keypadButton11.setOnClickListener(new PinDigit0Listener(this));

		keypadButton12.setOnClickListener(new PinBackspaceListener(this));

		active = true;
	}

	@Override
	protected void onResume() {
		active = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Runs on every resume, so the permission dialog is built again each time a permission
			// is still missing.
			checkPermissions();
		}

		super.onResume();
	}

	// Close the application if back button pushed
	@Override
	public void onBackPressed() {

		// Closes every activity in this task and then ends the process, so backing out of the lock
		// never reveals the screen beneath it.
		android.support.v4.app.ActivityCompat.finishAffinity(LockWakeup.this);
		System.exit(0);
	}

	public void onDigitEntered(String input) {

		enteredDigits[inputCount] = input;

		if (inputCount == 0) {
			passwordDot1.setBackgroundResource(R.drawable.passward_number_input);
			if (promptShown == 0) {
				subHeadTextView.setText("Sample 멤버십 암호를 입력해주세요.\n");
			}
		} else if (inputCount == 1) {
			passwordDot2.setBackgroundResource(R.drawable.passward_number_input);
		} else if (inputCount == 2) {
			passwordDot3.setBackgroundResource(R.drawable.passward_number_input);
		} else {
			// The else branch covers inputCount 3, the last dot.
			passwordDot4.setBackgroundResource(R.drawable.passward_number_input);
		}

		inputCount++;

		// All four digits entered
		if (inputCount == 4) {

			String pin = "";
			String enteredPin = "";

			// A missing lockCode defaults to "" and so goes through the migration branch below.
			pin = prefs.getString("lockCode", "");
			// Digits are joined in entry order before hashing, e.g. 1, 2, 3, 4 give "1234".
			enteredPin = CommonUtility.sha256Hex(enteredDigits[0] + enteredDigits[1] + enteredDigits[2] + enteredDigits[3]);

			// Migrate a stored code that is not yet a 64-char hash
			if (pin.length() != 64) {
				// A stored value that is not yet a hash is decoded with decryptFromBase64, hashed,
				// and committed back. From then on it is the 64-character hex digest and this
				// branch is skipped.
				pin = CommonUtility.decryptFromBase64(pin);
				pin = CommonUtility.sha256Hex(pin);
				prefsEditor.putString("lockCode", pin);
				prefsEditor.commit();
			}

			if (pin.equals(enteredPin)) {

				// When GlobalClass.lastUrl is "FristActivity", it is cleared and MainActivity
				// starts. In any other case the caller gets RESULT_OK. Both paths record
				// "LockWakeup", which keeps GCWebview.onResume from reopening the lock.
				if (GlobalClass.lastUrl.equals("FristActivity")) {
					GlobalClass.firstActivityName = "LockWakeup";
					GlobalClass.lastUrl = "";
					nextIntent = new Intent(this, MainActivity.class);
					startActivity(nextIntent);
					finish();

				} else {
					GlobalClass.firstActivityName = "LockWakeup";
					nextIntent = new Intent();
					setResult(RESULT_OK, nextIntent);
					finish();
				}
				active = false;

			} else {

				// A wrong PIN vibrates for 500 ms, clears all four slots and dots, and restarts
				// entry from the first digit.
				vibrator.vibrate(500);

				inputCount = 0;
				enteredDigits[0] = null;
				enteredDigits[1] = null;
				enteredDigits[2] = null;
				enteredDigits[3] = null;

				passwordDot1.setBackgroundResource(R.drawable.passward_number_blank);
				passwordDot2.setBackgroundResource(R.drawable.passward_number_blank);
				passwordDot3.setBackgroundResource(R.drawable.passward_number_blank);
				passwordDot4.setBackgroundResource(R.drawable.passward_number_blank);

				subHeadTextView.setText("암호가 일치하지 않습니다.\n처음부터 다시 시도해주세요.");

			}

		}

	}

	/**
	 * Reads both permissions and, if either is missing, builds a non-cancelable dialog whose
	 * confirm button uses ExitAppListener. The returned flag is true whenever storage permission
	 * is granted, whatever the phone permission is.
	 */
	private boolean checkPermissions() {
		boolean isGranted = false;
		storagePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		callPermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);


		if (storagePermission != PackageManager.PERMISSION_GRANTED
				|| callPermission != PackageManager.PERMISSION_GRANTED) {
			new TitleIconDialogBuilder(this)
					.setTitle("앱 권한 설정 필요")
					.setMessage("폰 설정 > 일반 > 앱 > Sample 멤버십 > 권한 메뉴에서 위치,저장,전화 등의 권한 사용 설정이 필요합니다.")
					.setCancelable(false)
					.setPositiveButton(
							getApplicationContext().getString(R.string.confirm),
							new ExitAppListener(this))
					.create();
		}

		//저장 권한이 있으면 TRUE
		if (storagePermission == PackageManager.PERMISSION_GRANTED) {
			isGranted = true;
		}

		return isGranted ;
	}

}
