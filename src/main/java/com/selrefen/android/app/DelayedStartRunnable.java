/*
 * Runnable that later starts the given intent from MainActivity for a result with request code 1
 * and plays the slide-in transition.
 */
package com.selrefen.android.app;

import android.content.Intent;

class DelayedStartRunnable implements Runnable {  
        final MainActivity activity;
        final Intent intent;
    
	  	DelayedStartRunnable(MainActivity activity, Intent intent) {
      	this.activity = activity;
        this.intent = intent;
	  	}
      
        @Override  
        public void run()  
        {  
            activity.startActivityForResult(intent, 1);
            // Called right after the launch so the transition applies to it.
            activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
        }  

	  }
