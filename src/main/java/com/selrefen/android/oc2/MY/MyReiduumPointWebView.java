/*
 * Shows a screen that only inflates the my_reiduum_point_web_view layout, with nothing else set
 * up.
 */
package com.selrefen.android.oc2.MY;

import android.app.Activity;
import android.os.Bundle;

import com.selrefen.android.app.R;

public class MyReiduumPointWebView extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_reiduum_point_web_view);
	}
}
