/*
 * Handles taps on the option list by returning the chosen row as the "DownResult" extra with
 * RESULT_OK and closing the screen with a slide-left exit animation.
 */
package com.selrefen.android.oc2.VIP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.R;

// 선택한 번호를 결과 값으로 설정하고 화면을 닫음
class VipChoiceResultClickListener implements AdapterView.OnItemClickListener {

	// CONSTRUCTOR
	final VipChoiceView view;

	VipChoiceResultClickListener(VipChoiceView viewRef) {
		view = viewRef;
	}
	// --------------------------------------------------------------------------
	// (3.2) 결과값 처리
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		view.launchIntent = new Intent();
		Bundle b = new Bundle();

		// Only rows 1 and 2 are handled, each sending its own position; any other row leaves the
		// screen open with no result set, though a fresh launchIntent is still stored.
		switch (position) {
		case 1:
			b.putInt("DownResult", 1);
			view.launchIntent.putExtras(b);
			view.setResult(Activity.RESULT_OK, view.launchIntent);
			view.finish();
			view.overridePendingTransition(R.anim.no_change_x,
					R.anim.slide_left_info);
			break;
		case 2:
			b.putInt("DownResult", 2);
			view.launchIntent.putExtras(b);
			view.setResult(Activity.RESULT_OK, view.launchIntent);
			view.finish();
			view.overridePendingTransition(R.anim.no_change_x,
					R.anim.slide_left_info);
			break;
		}
	}
	// --------------------------------------------------------------------------

}
