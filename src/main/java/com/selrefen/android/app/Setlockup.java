/*
 * Shows the lock-setting screen. The checkbox starts from the "checked" flag in the "prefs" file,
 * and the lock text is enabled or greyed out to match it. Separate listener classes handle
 * closing, tapping the text and checkbox changes. onPause and onResume use
 * GlobalClass.firstActivityName to open LockWakeup when this screen resumes with the lock on.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class Setlockup extends Activity {
	private SharedPreferences prefs;

	private TextView lockStateText;
	
	View.OnClickListener closeClickListener = new CloseClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setlockup);

		((ImageView) findViewById(R.id.Setlockup_btn_close)).setOnClickListener(closeClickListener);

		lockStateText = (TextView) findViewById(R.id.txtSet2);

		CheckBox autoChk = (CheckBox) findViewById(R.id.chkSet);

		// 잠금설정 텍스트 클릭 리스너 설정
		lockStateText.setOnClickListener(new OpenAuthClickListener(this));

		prefs = this.getSharedPreferences("prefs", MODE_PRIVATE);

		autoChk.setChecked(Boolean.valueOf(prefs.getBoolean("checked", false)));

		// The initial state is applied before the change listener is attached, so loading it does
		// not run the listener.
		setLockEnabled(autoChk.isChecked());

		// 토글 버튼 설정
		autoChk.setOnCheckedChangeListener(new LockCheckedListener(this));
	}

	// 잠금설정 글자 색 등 설정
	final boolean setLockEnabled(boolean isEnabled) {
		// Grey when disabled, black when enabled; the text also stops responding to taps while
		// disabled.
		String colorString = "#D5D5D5";

		if (isEnabled) {
			colorString = "#000000";
		}

		lockStateText.setEnabled(isEnabled);
		lockStateText.setClickable(isEnabled);
		lockStateText.setTextColor(Color.parseColor(colorString));

		return true;
	}

	@Override
	protected void onPause() {
		GlobalClass.firstActivityName = "Setlockup";
		super.onPause();
	}

	@Override
	protected void onResume() {
		prefs = this.getSharedPreferences("prefs", MODE_PRIVATE);
		Boolean flag = Boolean.valueOf(prefs.getBoolean("checked", false));
		// The lock opens only if this screen was the last one paused and the lock flag is set.
		if (flag && (GlobalClass.firstActivityName).equals("Setlockup")) {
			startActivity(new Intent(this, LockWakeup.class));
		}
		super.onResume();
	}
}
