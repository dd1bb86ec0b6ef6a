/*
 * Flips the screen's checked flag on each click and asks the screen to redraw its checkbox, so the
 * back action later sees the new state.
 */
package com.selrefen.android.oc2.old_login;

import android.view.View;

class NineDayToggleListener implements View.OnClickListener {
	
	final NintydayControll screen;
	
	NineDayToggleListener(NintydayControll screen){
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) {
		if( screen.checked ){
			screen.checked = false;
		}else{
			screen.checked = true;
		}

		screen.updateCheckbox();
	}

}
