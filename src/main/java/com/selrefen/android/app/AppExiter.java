/*
 * Shuts the app down in one call: runs c on the supplied client, pauses 500 ms, finishes every
 * activity in the task affinity of the activity, then ends the process.
 */
package com.selrefen.android.app;

import android.app.Activity;

public class AppExiter {
	
private com.b.a.n client;
private long startTime = 0;
private Activity activity;

public AppExiter(Activity activity, com.b.a.n client) {
this.activity = activity;
this.client = client;
}

public void exitApp() {
    try {
            client.c();
            Thread.sleep(500);
    } catch (Exception e) {
            e.printStackTrace();
    }
    android.support.v4.app.ActivityCompat.finishAffinity(activity);
    System.exit(0);
    
}

}
