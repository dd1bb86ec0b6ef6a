/*
 * Back action for the NintydayControll screen. If the screen's checked flag is set, it commits
 * screen.today under key "Day1" in the private "Nine" preferences, then performs the normal back
 * navigation.
 */
package com.selrefen.android.oc2.old_login;

import android.content.Context;
import android.view.View;

class NineDayBackListener implements View.OnClickListener {
	
	final NintydayControll screen;

	NineDayBackListener(NintydayControll screen){
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		if( screen.checked ){
			screen.prefs = screen.getSharedPreferences("Nine", Context.MODE_PRIVATE);
			screen.prefsEditor = screen.prefs.edit();
			screen.prefsEditor.putString("Day1", screen.today);
			screen.prefsEditor.commit();
		}

		screen.onBackPressed();
	}

}
