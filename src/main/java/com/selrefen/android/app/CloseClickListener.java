/*
 * Only the Setlockup_btn_close view reacts: it reports RESULT_CANCELED to the caller and finishes
 * Setlockup. Clicks from any other view id are ignored.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final Setlockup setlockupScreen;
	
	CloseClickListener(Setlockup setlockup) {
		this.setlockupScreen = setlockup;
	}
			
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.Setlockup_btn_close : 
			setlockupScreen.setResult(Activity.RESULT_CANCELED);
			setlockupScreen.finish();
			break;				
		}
	}
}
