/*
 * Handles taps in the option menu: the first two entries finish the screen with RESULT_OK and a
 * DownResult extra of 0 or 1 naming the chosen entry, while the third, this screen's own entry,
 * does nothing.
 */
package com.selrefen.android.oc2.DOWN.MobileShop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.R;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
	final DownMobileShoppingView owner;

	ResultItemClickListener(DownMobileShoppingView main) {
		this.owner = main;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		this.owner.resultIntent = new Intent();
		Bundle b = new Bundle();

		switch (position) {
		case 0:
			b.putInt("DownResult", 0);
			this.owner.resultIntent.putExtras(b);
			// -1 is Activity.RESULT_OK.
			this.owner.setResult(-1, this.owner.resultIntent);

			this.owner.finish();
			this.owner.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			break;

		case 1:
			b.putInt("DownResult", 1);
			this.owner.resultIntent.putExtras(b);
			this.owner.setResult(-1, this.owner.resultIntent);

			this.owner.finish();
			this.owner.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			break;

		case 2:
			// 	Menu
			break;
		}
	}
}
