/*
 * Toggling the lock switch saves the new state through setLockEnabled. It then opens Setlockupauth
 * with FORCHECK set to OK when enabling or NON when disabling, plus division "path", and finishes
 * Setlockup.
 */
package com.selrefen.android.app;

import android.content.Intent;
import android.widget.CompoundButton;

class LockCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	final Setlockup setlockupScreen;
	
	LockCheckedListener(Setlockup setlockup) {
		this.setlockupScreen = setlockup;
	}
			
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setlockupScreen.setLockEnabled(isChecked);
		Intent t = new Intent(setlockupScreen, Setlockupauth.class);
		if(isChecked){
			t.putExtra("FORCHECK", "OK");							
		}else{
			t.putExtra("FORCHECK", "NON");
		}
		t.putExtra("division", "path");
		setlockupScreen.startActivity(t);
		setlockupScreen.finish();
	}
}
