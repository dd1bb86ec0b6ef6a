/*
 * Opens the search screen when the VIP list header's button is tapped and replaces the default
 * transition with the slide-in animation used by the other culture screens.
 */
package com.selrefen.android.oc2.UP.culture;

import android.content.Intent;
import android.view.View;

import com.selrefen.android.app.R;
import com.selrefen.android.oc2.UP.UpSearch;

class VipSearchClickListener implements View.OnClickListener {
	final VipCultureFragment fragment;

	VipSearchClickListener(VipCultureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(fragment.getActivity(), UpSearch.class);
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
	}
}
