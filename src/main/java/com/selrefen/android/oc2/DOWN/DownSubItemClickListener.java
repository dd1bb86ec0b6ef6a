/*
 * Item click handler that returns a choice to the calling activity. Positions 1 and 2 put
 * DownResult 1 or 2 into the result intent, set RESULT_OK, finish the control and play the close
 * animation. Any other position, including 0, does nothing, although a new intent is still stored
 * on the control.
 */
package com.selrefen.android.oc2.DOWN;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.R;

class DownSubItemClickListener implements AdapterView.OnItemClickListener {
	
	final DownSubViewControl control;
	
	DownSubItemClickListener(DownSubViewControl control) {
		super();
		this.control = control;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long idx) {
		control.intent = new Intent();
    	
        Bundle bundle = new Bundle();
    	
    	switch (position) {
    	    case 1 :
    	        
    	        bundle.putInt("DownResult", 1);
                control.intent.putExtras(bundle);
                
                // The result is set before finish so that it is delivered to the caller.
                control.setResult(Activity.RESULT_OK, control.intent);
                control.finish();
                // The transition is overridden right after finish so that it applies to this
                // close.
                control.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
    		    break;
    		    
    	    case 2 :
    	        
    	        bundle.putInt("DownResult", 2);
                control.intent.putExtras(bundle);
                
                control.setResult(Activity.RESULT_OK, control.intent);
                control.finish();
                control.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
                break;
    		
    	}
		
	}

}
