/*
 * Turns a tap in FreeWebView's list into an activity result: a row other than the current one
 * returns RESULT_OK with its index under DownResult, then closes the screen with a slide
 * animation.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
	final FreeWebView owner;
	
	ResultItemClickListener(FreeWebView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		owner.resultIntent = new Intent();
		Bundle b = new Bundle();
		
		// Tapping the row equal to owner.position does nothing and the screen stays open. Rows
		// outside 0 to 2 reach default and also do nothing. For example, tapping row 1 while
		// position is 0 returns DownResult 1.
		if(owner.position != position){
			switch(position){
			case 0:
				b.putInt("DownResult", 0);
				owner.resultIntent.putExtras(b);
				owner.setResult(Activity.RESULT_OK, owner.resultIntent);
				owner.finish();
				// overridePendingTransition is called right after finish() so the slide applies to
				// this closing transition.
				owner.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
				break;
			case 1:
				b.putInt("DownResult", 1);
				owner.resultIntent.putExtras(b);
				owner.setResult(Activity.RESULT_OK, owner.resultIntent);
				owner.finish();
				owner.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
				break;
			case 2:
				b.putInt("DownResult", 2);
				owner.resultIntent.putExtras(b);
				owner.setResult(Activity.RESULT_OK, owner.resultIntent);
				owner.finish();
				owner.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
				break;
				default:
			break;
			}
		}
	}

}
