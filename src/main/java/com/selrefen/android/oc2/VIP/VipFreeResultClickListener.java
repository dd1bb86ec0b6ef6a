/*
 * Handles taps on the option list by returning the tapped row as the "DownResult" extra with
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
class VipFreeResultClickListener implements AdapterView.OnItemClickListener {

	// CONSTRUCTOR
	final VipFreeView view;

	VipFreeResultClickListener(VipFreeView viewRef) {
		view = viewRef;
	}
	// -------------------------------------------------------------------------------
	/* View v: 클릭된 아이템 뷰 객체의 레퍼런스 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		view.launchIntent = new Intent();
		Bundle b = new Bundle();

		// Rows 0 and 1 return their own position, unlike the choice screen, which handles rows 1
		// and 2; any other row does nothing.
		switch (position) {
		case 0:
			b.putInt("DownResult", 0);
			view.launchIntent.putExtras(b);
			view.setResult(Activity.RESULT_OK, view.launchIntent);
			view.finish();
			view.overridePendingTransition(R.anim.no_change_x,
					R.anim.slide_left_info);
			break;
		case 1:
			b.putInt("DownResult", 1);
			view.launchIntent.putExtras(b);
			view.setResult(Activity.RESULT_OK, view.launchIntent);
			view.finish();
			view.overridePendingTransition(R.anim.no_change_x,
					R.anim.slide_left_info);
			break;
		}
	}
	// -------------------------------------------------------------------------------

}
