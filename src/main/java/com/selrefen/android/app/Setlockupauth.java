/*
 * Runs a four-digit lock-code keypad whose mode comes from the "division" and "FORCHECK" extras.
 * With "path" and "NON" it checks the stored code and clears the "checked" flag. With "path" and
 * any other value it takes a new code twice and saves it. With "change" it checks the old code,
 * then takes a new one twice. onDigitEntered takes one digit at a time into digits at digitIndex,
 * lights one dot, and on the fourth digit acts according to stage. Codes are kept in the "prefs"
 * file under "lockCode" as SHA-256 hex; success opens Setlockup and finishes, and failure vibrates
 * and restarts entry.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrefen.android.mobilepay.util.CommonUtility;

public class Setlockupauth extends Activity {

	/**
	 * Mode selector from the "division" extra; onDigitEntered acts only on "path" or "change" and
	 * does nothing for any other value.
	 */
	private String division;
	/**
	 * Sub-mode for "path" from the "FORCHECK" extra: "NON" verifies the existing code, any other
	 * value sets a new one.
	 */
	private String forCheck;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	ImageView passwordDot1, passwordDot2, passwordDot3, passwordDot4;
	TextView headText, subHeadText;
	Vibrator vibrator;

	/**
	 * savedCode holds a digest when verifying but a plain four-digit string when setting a new
	 * code; confirmCode and verifyCode stay plain until confirmCode is hashed for storage.
	 */
	String savedCode, confirmCode, verifyCode, storedHash;
	/**
	 * Step within the current mode: 0 is the first entry, 1 the second, and 2 the third (change
	 * only); a mismatch resets it to 0 or 1.
	 */
	int stage = 0;
	/**
	 * digitIndex is the next free slot, so it runs from 0 to 4 and clearDigits sets it back to 0
	 * once four digits are in.
	 */
	String[] digits = new String[4];
	int digitIndex = 0;

	int[] keypadIds = { R.id.img1, R.id.img2, R.id.img3, R.id.img4,
			R.id.img5, R.id.img6, R.id.img7, R.id.img8, R.id.img9, R.id.img10,
			R.id.img11, R.id.img12 };

	/**
	 * One listener shared by all twelve keypad views registered in onCreate.
	 */
	View.OnClickListener keypadListener = new PasswordPadClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setlockupauth);
	
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The activity must be started with extras holding both "FORCHECK" and "division", since
		// onDigitEntered calls equals on each.
		forCheck = bundle.getString("FORCHECK");
		division = bundle.getString("division");

		for (int id : keypadIds) {
			findViewById(id).setOnClickListener(keypadListener);
		}

		headText = (TextView) findViewById(R.id.txtHead);
		subHeadText = (TextView) findViewById(R.id.txtHeadex);
		passwordDot1 = (ImageView) findViewById(R.id.imgTop1);
		passwordDot2 = (ImageView) findViewById(R.id.imgTop2);
		passwordDot3 = (ImageView) findViewById(R.id.imgTop3);
		passwordDot4 = (ImageView) findViewById(R.id.imgTop4);

		// This editor is reused by the legacy-conversion steps; the later saves create a fresh
		// one.
		prefs = getSharedPreferences("prefs", Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	/**
	 * Example: presses 1, 2, 3, 4 store "1" to "4", move digitIndex from 0 to 4 and give the code
	 * string "1234", which is hashed or kept plain depending on the branch.
	 */
	public void onDigitEntered(String digit) {
		digits[digitIndex] = digit;

		if (division.equals("path")) {
			if (this.forCheck.equals("NON")) {
				if (this.digitIndex == 0) {
					this.passwordDot1.setBackgroundResource(R.drawable.passward_number_input);
					if (this.stage == 0)
						this.subHeadText.setText("KT 멤버십 암호를 입력해주세요.\n");
				} else if (this.digitIndex == 1)
					this.passwordDot2.setBackgroundResource(R.drawable.passward_number_input);
				else if (this.digitIndex == 2)
					this.passwordDot3.setBackgroundResource(R.drawable.passward_number_input);
				else {
					this.passwordDot4.setBackgroundResource(R.drawable.passward_number_input);
				}
				this.digitIndex += 1;
				if (this.digitIndex == 4) {
					this.passwordDot4.setBackgroundResource(R.drawable.passward_number_input);
					// In this verify-only branch stage is never raised above 0, so every fourth
					// digit leads to a comparison.
					if (this.stage == 0) {
						this.prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
						String storedHash = this.prefs.getString("lockCode", "");
						// Migrate a legacy stored code to its SHA-256 hex form
						if (storedHash.length() != 64) {
							String decryptedString = CommonUtility.decryptFromBase64(storedHash);
							String encryptedString = CommonUtility.sha256Hex(decryptedString);
							this.prefsEditor.putString("lockCode", encryptedString);
							this.prefsEditor.commit();
						}
						// Read again after the possible conversion, because commit has just
						// replaced the value that the storedHash local holds.
						String code = this.prefs.getString("lockCode", "");
						this.savedCode = CommonUtility.sha256Hex(this.digits[0] + this.digits[1] + this.digits[2] + this.digits[3]);
						if (code.equals(this.savedCode)) {
							this.prefsEditor = this.prefs.edit();
							// Passing verification turns the lock off by clearing "checked", which
							// onResume reads.
							this.prefsEditor.putBoolean("checked", false);
							this.prefsEditor.commit();
							startActivity(new Intent(this, Setlockup.class));
							finish();
						} else {
							// Mismatch: vibrate for 500 ms, discard the digits and blank the dots
							// so entry starts over.
							this.vibrator.vibrate(500L);
							this.stage = 0;
							clearDigits();
							resetDots();
							this.headText.setText("암호 입력");
							this.subHeadText.setText("암호가 일치하지 않습니다.\n처음부터 다시 시도해주세요.");
						}
					}
				}
			}else{
				if (this.digitIndex == 0) {
					this.passwordDot1.setBackgroundResource(R.drawable.passward_number_input);
					if (this.stage == 0)
						this.subHeadText.setText("KT 멤버십 암호를 입력해주세요.\n");
				} else if (this.digitIndex == 1)
					this.passwordDot2.setBackgroundResource(R.drawable.passward_number_input);
				else if (this.digitIndex == 2)
					this.passwordDot3.setBackgroundResource(R.drawable.passward_number_input);
				else {
					this.passwordDot4.setBackgroundResource(R.drawable.passward_number_input);
				}
				this.digitIndex += 1;
				if (this.digitIndex == 4) {
					this.passwordDot4.setBackgroundResource(R.drawable.passward_number_input);
					if (this.stage == 0) {
						// Kept as plain text only until the second entry matches; only its hash is
						// ever written to prefs.
						this.savedCode = (this.digits[0] + this.digits[1] + this.digits[2] + this.digits[3]);
						this.stage = 1;
						clearDigits();
						resetDots();
						this.headText.setText("암호 확인입력");
						this.subHeadText.setText("확인을 위해 한번 더 입력해주세요.\n");
					} else {
						this.confirmCode = (this.digits[0] + this.digits[1] + this.digits[2] + this.digits[3]);

						// Both entries must be identical, e.g. "1234" then "1234"; "1234" then
						// "1243" sends the flow back to stage 0, not just to the confirmation
						// step.
						if (this.savedCode.equals(this.confirmCode)) {
							this.prefsEditor = this.prefs.edit();
							// Writing the digest and setting "checked" together turns the lock on.
							this.prefsEditor.putString("lockCode", CommonUtility.sha256Hex(this.confirmCode));
							this.prefsEditor.putBoolean("checked", true);
							this.prefsEditor.commit();
							startActivity(new Intent(this, Setlockup.class));
							finish();
						} else {
							this.vibrator.vibrate(500L);
							this.stage = 0;
							clearDigits();
							resetDots();
							this.headText.setText("암호 입력");
							this.subHeadText.setText("암호가 일치하지 않습니다.\n처음부터 다시 시도해주세요.");
						}
					}
				}
			}

		} else if (division.equals("change")) {
			digits[digitIndex] = digit;
			String storedHash = prefs.getString("lockCode", "");
			// Migrate a legacy stored code to its SHA-256 hex form
			if(storedHash.length() != 64){
				String decryptedString = CommonUtility.decryptFromBase64(storedHash);
				String encryptedString = CommonUtility.sha256Hex(decryptedString);
				prefsEditor.putString("lockCode", encryptedString);
				prefsEditor.commit();
			}
			// Field copy of the digest, read on every digit but only compared when the fourth
			// digit of stage 0 arrives.
			this.storedHash = prefs.getString("lockCode", "");
			if (digitIndex == 0) {
				passwordDot1.setBackgroundResource(R.drawable.passward_number_input);
				if (stage == 0) {
					subHeadText.setText("KT 멤버십 암호를 입력해주세요.\n");
				} else if (stage == 1) {
					subHeadText.setText("새로운 암호를 입력해주세요.\n");
				}
			} else if (digitIndex == 1) {
				passwordDot2.setBackgroundResource(R.drawable.passward_number_input);
			} else if (digitIndex == 2) {
				passwordDot3.setBackgroundResource(R.drawable.passward_number_input);
			} else {
				passwordDot4.setBackgroundResource(R.drawable.passward_number_input);
			}
			digitIndex++;

			if (digitIndex == 4) {
				// Change flow: stage 0 proves the old code by hash, stage 1 takes the new code,
				// stage 2 repeats it.
				if (stage == 0) {
					savedCode = CommonUtility.sha256Hex(digits[0] + digits[1]
							+ digits[2] + digits[3]);
					if (this.storedHash.equals(savedCode)) {
						stage = 1;
						clearDigits();
						// Digits are cleared at once; the screen refresh is handed to a runnable
						// posted 100 ms later on this thread's looper.
						new Handler().postDelayed(new AuthScreenRefreshRunnable(this), 100);
						headText.setText("새로운 암호 입력");
						subHeadText.setText("새로운 암호를 입력해주세요.\n");
					} else {
						vibrator.vibrate(500);
						stage = 0;
						clearDigits();
						new Handler().postDelayed(new AuthScreenUpdateRunnable(this), 100);
						headText.setText("암호 확인입력");
						subHeadText.setText("KT 멤버십 암호가 일치하지 않습니다.\n   처음부터 다시 시도해주세요.");
					}
				} else if (stage == 1) {
					confirmCode = (digits[0] + digits[1] + digits[2] + digits[3]);
					stage = 2;
					clearDigits();
					new Handler().postDelayed(new AuthScreenCheckRunnable(this), 100);
					headText.setText("암호 확인 입력");
					subHeadText.setText("확인을 위해 한번 더 입력해주세요.\n");
				} else {
					verifyCode = (digits[0] + digits[1] + digits[2] + digits[3]);
					// A mismatch here returns to stage 1, so the old code, already verified, is
					// not asked for again.
					if (confirmCode.equals(verifyCode)) {
						prefsEditor = prefs.edit();
						prefsEditor.putString("lockCode",
								CommonUtility.sha256Hex(confirmCode));
						prefsEditor.putBoolean("checked", true);
						prefsEditor.commit();
						// Records the change flow as the source before Setlockup opens.
						GlobalClass.firstActivityName = "SetlockupChange";
						startActivity(new Intent(this, Setlockup.class));
						finish();
					} else {
						vibrator.vibrate(500);
						stage = 1;
						clearDigits();
						new Handler().postDelayed(new AuthScreenResetRunnable(this), 100);
						headText.setText("새로운 암호 입력");
						subHeadText.setText("암호가 일치하지 않습니다.\n    다시 시도해주세요.");
					}

				}
			}

		}
	}

	/**
	 * Only resets the entry buffer; the dots are reset separately by resetDots or by the posted
	 * runnables.
	 */
	private void clearDigits() {
		digitIndex = 0;
		digits[0] = null;
		digits[1] = null;
		digits[2] = null;
		digits[3] = null;
	}

	final void resetDots() {
		passwordDot1.setBackgroundResource(R.drawable.passward_number_blank);
		passwordDot2.setBackgroundResource(R.drawable.passward_number_blank);
		passwordDot3.setBackgroundResource(R.drawable.passward_number_blank);
		passwordDot4.setBackgroundResource(R.drawable.passward_number_blank);
	}
	
	@Override
	protected void onPause() {
		// Records this screen as the last one paused, the value onResume compares against.
		GlobalClass.firstActivityName = "Setlockupauth";
		super.onPause();
	}

	@Override
	protected void onResume() {
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		Boolean checked = prefs.getBoolean("checked", false);
		// When a lock is on and this screen was the last one paused, resuming shows LockWakeup;
		// onPause writes this name every time, so a return after leaving this screen does so
		// unless other code changed the name meanwhile.
		if(checked == true&&GlobalClass.firstActivityName.equals("Setlockupauth")) {
			startActivity(new Intent(this, LockWakeup.class));
		}
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back leads to Setlockup and closes this screen at any stage of entry.
			startActivity(new Intent(this, Setlockup.class));
			finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
