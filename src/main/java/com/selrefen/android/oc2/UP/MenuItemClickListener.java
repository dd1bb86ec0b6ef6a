/*
 * Handles taps on UPGreatDesign's menu list. A tap on an item other than design.position returns
 * that index as the DownResult extra with RESULT_OK. The activity then finishes with a slide-left
 * exit animation.
 */
package com.selrefen.android.oc2.UP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.R;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final UPGreatDesign design;

	MenuItemClickListener(UPGreatDesign design) {
		this.design = design;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// A fresh result intent replaces design.resultIntent on every tap, even when the tap is
		// then ignored.
		design.resultIntent = new Intent();
		Bundle bundle = new Bundle();

		if(design.position == pos) {
			return;
		}
		else {
			// Only positions 0 to 2 have cases, so any other index leaves the activity open.
			switch (pos) {
			case 0:
				bundle.putInt("DownResult", 0);
				design.resultIntent.putExtras(bundle);
				design.setResult(Activity.RESULT_OK, design.resultIntent);
				design.finish();
				// Calling overridePendingTransition right after finish sets the exit animation for
				// this close.
				design.overridePendingTransition(R.anim.no_change_x,R.anim.slide_left_info);
				break;

			case 1:
				bundle.putInt("DownResult", 1);
				design.resultIntent.putExtras(bundle);
				design.setResult(Activity.RESULT_OK, design.resultIntent);
				design.finish();
				design.overridePendingTransition(R.anim.no_change_x,R.anim.slide_left_info);
				break;

			case 2:
				bundle.putInt("DownResult", 2);
				design.resultIntent.putExtras(bundle);
				design.setResult(Activity.RESULT_OK, design.resultIntent);
				design.finish();
				design.overridePendingTransition(R.anim.no_change_x,R.anim.slide_left_info);
				break;
			}
		}
	}
}
