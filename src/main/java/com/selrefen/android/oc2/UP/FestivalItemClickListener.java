/*
 * Returns the tapped festival list entry to the caller. For positions 0 to 2 it puts the position
 * under "DownResult" in a new result intent, sets RESULT_OK, finishes UPGreatFestival and plays
 * the slide-out transition.
 */
package com.selrefen.android.oc2.UP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.R;

class FestivalItemClickListener implements AdapterView.OnItemClickListener {
	final UPGreatFestival festival;

	FestivalItemClickListener(UPGreatFestival upgreatfestival) {
		this.festival = upgreatfestival;
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id) {
		// A new result intent is assigned on every tap, even when the tap is then ignored.
		festival.resultIntent = new Intent(); 
	    Bundle mExtra = new Bundle();	     
	    
	    // A tap at festival.initialPosition does nothing, so reselecting the current entry neither
	    // returns a result nor closes the screen; positions above 2 are likewise ignored.
	    if(festival.initialPosition!= position){
	    	switch(position){
		    case 0: mExtra.putInt("DownResult", 0);  
		    		festival.resultIntent.putExtras(mExtra);		    	
		    		festival.setResult(Activity.RESULT_OK, festival.resultIntent);    	
			    	festival.finish();
			    	festival.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			    	break;
			    	
		    case 1: mExtra.putInt("DownResult", 1);
				    festival.resultIntent.putExtras(mExtra);
				    festival.setResult(Activity.RESULT_OK, festival.resultIntent);
				    festival.finish();
				    festival.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
				    break;
				    
		    case 2: mExtra.putInt("DownResult", 2);
				    festival.resultIntent.putExtras(mExtra);
				    festival.setResult(Activity.RESULT_OK, festival.resultIntent);
				    festival.finish();
				    festival.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
				    break;
		    }
	    }
	}
}
