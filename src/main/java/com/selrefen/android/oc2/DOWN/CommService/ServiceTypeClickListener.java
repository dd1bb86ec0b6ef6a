/*
 * Switches the discount category from the combo option list by returning to the calling activity
 * with the chosen index.
 */
package com.selrefen.android.oc2.DOWN.CommService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.R;

class ServiceTypeClickListener implements AdapterView.OnItemClickListener{
	
	private final DownCommunicationServiceView activity;
	
	ServiceTypeClickListener(DownCommunicationServiceView act){
		activity = act;
	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		activity.resultIntent = new Intent();
		Bundle mBundle = new Bundle();
		
		// Positions 0 and 2 put that index under "DownResult", set RESULT_OK before finishing and
		// slide out. Position 1, the current category, and any other position leave the screen
		// open with an empty resultIntent.
		switch(position){
		default:
			break;
		case 0 :	//제휴서비스 할인
			mBundle.putInt("DownResult",0);
			activity.resultIntent.putExtras(mBundle);
			activity.setResult(Activity.RESULT_OK,activity.resultIntent);
			activity.finish();

			// Called after finish so the slide-left exit replaces the default close animation.
			activity.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);

			break;
		case 2: // 단말&액세서리 할인 
			mBundle.putInt("DownResult",2);
			activity.resultIntent.putExtras(mBundle);
			activity.setResult(Activity.RESULT_OK,activity.resultIntent);
			activity.finish();

			activity.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);

			break;
		}
		
	}
	


}
