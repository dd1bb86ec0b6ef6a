/*
 * Closes the terms screen on a click and replaces the default transition with the slide-left exit
 * animation.
 */
package com.selrefen.android.oc2.LNB;

import android.view.View;

import com.selrefen.android.app.R;

class AccessTermsCloseListener implements View.OnClickListener {

	final LnbAccessTerms terms;

	AccessTermsCloseListener(LnbAccessTerms terms) {
		this.terms = terms;
	}

	@Override
	public void onClick(View v) {
		terms.finish();
		terms.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}
	
}
