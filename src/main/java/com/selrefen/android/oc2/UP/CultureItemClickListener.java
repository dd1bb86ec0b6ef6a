/*
 * Returns a choice from the culture list to the activity that started UpGreatCulture. A tap at
 * position 1 or 2 stores that number under the "DownResult" extra of a fresh result intent, sets
 * RESULT_OK, finishes the activity and plays the slide-out transition.
 */
package com.selrefen.android.oc2.UP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.R;

class CultureItemClickListener implements AdapterView.OnItemClickListener {
	final UpGreatCulture culture;

	CultureItemClickListener(UpGreatCulture upgreatculture) {
		this.culture = upgreatculture;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int seletedPosition, long id) {

		culture.resultIntent = new Intent(); 
	    Bundle mExtra = new Bundle();	     

	    // Any other position, including 0, matches no case, so nothing is returned and the screen
	    // stays open.
	    switch(seletedPosition){
	    case 1: mExtra.putInt("DownResult", 1);  
	    		culture.resultIntent.putExtras(mExtra);		    	
	    		culture.setResult(Activity.RESULT_OK, culture.resultIntent);    	
		    	culture.finish();
		    	culture.overridePendingTransition(R.anim.no_change_x,R.anim.slide_left_info);
		    	break;

		case 2: mExtra.putInt("DownResult", 2);  
				culture.resultIntent.putExtras(mExtra);		    	
				culture.setResult(Activity.RESULT_OK, culture.resultIntent);    	
				culture.finish();
				culture.overridePendingTransition(R.anim.no_change_x,R.anim.slide_left_info);
				break;
	    }
	}
}
