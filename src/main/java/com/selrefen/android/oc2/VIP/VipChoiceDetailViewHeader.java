/*
 * Activity that only displays the vip_choice_detail_view_header layout, the same layout
 * VipChoiceDetailView inflates as its list header.
 */
package com.selrefen.android.oc2.VIP;

import android.app.Activity;
import android.os.Bundle;

import com.selrefen.android.app.R;

public class VipChoiceDetailViewHeader extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_choice_detail_view_header);
	}
}
