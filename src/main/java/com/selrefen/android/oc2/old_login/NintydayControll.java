/*
 * Shows a notice with a checkbox and a close button, and wires both to listeners that receive this
 * activity. onCreate stores today's date as a yyyyMMdd string in today, next to the checked flag.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NintydayControll extends Activity {
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private ImageView checkbox;
	private TextView btnclose;
	boolean checked = false;
	String today = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ninetday_coutroll);

		btnclose = (TextView) findViewById(R.id.nine_btn_close);
		checkbox = (ImageView) findViewById(R.id.nine_checkbox);

		long now = System.currentTimeMillis();

		Date date = new Date(now);
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
		String strDate = simpleDate.format(date);

		today = strDate;
		btnclose.setOnClickListener(new NineDayBackListener(this));
		checkbox.setOnClickListener(new NineDayToggleListener(this));
	}

	/**
	 * 체크 상태에 따른 UI 변화
	 */
	final void updateCheckbox() {
		// Mirrors the checked flag in the checkbox image.
		if (checked) {
			checkbox.setImageResource(R.drawable.spl_checkbox_checked);
		} else {
			checkbox.setImageResource(R.drawable.spl_checkbox);
		}
	}

	@Override
	public void onBackPressed() {
		// Back always reports RESULT_OK with an empty intent.
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	protected void onPause() {
		// Records this screen's name for the lock-screen check in other screens.
		GlobalClass.firstActivityName = "NinetdayCoutroll";
		super.onPause();
	}

}
