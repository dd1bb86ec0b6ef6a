/*
 * A form that collects a name and a birth date. Its close and confirm buttons are handled by
 * BirthdayCancelListener and BirthdayConfirmListener, each given this activity. onPause records
 * this screen in GlobalClass.firstActivityName. onResume starts LockWakeup only when the checked
 * preference is on and that name still matches, which happens when the app returns here without
 * another of its screens pausing in between.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;

public class SimpleLoginBirthdayCheck extends Activity{
	
	EditText nameEdit;
	EditText birthEdit;
	String inputName;
	String inputBirth;
	
	ImageButton backButton;
	ImageButton confirmButton;
	SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_login_birthday_check);
		
		nameEdit = (EditText) findViewById(R.id.splb_edit_name);
		birthEdit = (EditText) findViewById(R.id.splb_edit_birth);
		backButton = (ImageButton) findViewById(R.id.splb_btn_close);
		confirmButton = (ImageButton) findViewById(R.id.splb_btn_confirm);
		backButton.setOnClickListener(new BirthdayCancelListener(this));
		confirmButton.setOnClickListener(new BirthdayConfirmListener(this));
	}

	@Override
	protected void onPause() {
		GlobalClass.firstActivityName = "SimpleLoginBirthdayCheck";
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The preferences are read again on every resume, so the check uses the latest stored
		// checked flag.
		prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);

		Boolean checked = Boolean.valueOf(prefs.getBoolean("checked", false));
		if (checked == true && GlobalClass.firstActivityName.equals("SimpleLoginBirthdayCheck")){
			Intent lockLayer = new Intent(SimpleLoginBirthdayCheck.this, LockWakeup.class);
			startActivity(lockLayer);
		}
		super.onResume();
	}
}
