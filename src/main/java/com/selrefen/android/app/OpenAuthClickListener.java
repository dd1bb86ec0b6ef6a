/*
 * Any click opens Setlockupauth with division set to "change" and finishes Setlockup, so back does
 * not return here.
 */
package com.selrefen.android.app;

import android.content.Intent;
import android.view.View;

class OpenAuthClickListener implements View.OnClickListener {
	final Setlockup setlockupScreen;
	
	OpenAuthClickListener(Setlockup setlockup) {
		this.setlockupScreen = setlockup;
	}
			
	@Override
	public void onClick(View v) {
		Intent t = new Intent(setlockupScreen, Setlockupauth.class);
		t.putExtra("division","change");
		setlockupScreen.startActivity(t);
		setlockupScreen.finish();
	}
}
