/*
 * Consumes each long click by returning true, so no other long-press handling runs on the view.
 */
package com.selrefen.android.oc2.old_login;

import android.view.View;

class BlockLongClickListener implements View.OnLongClickListener {
	final AppLoginActivity activity;

	BlockLongClickListener(AppLoginActivity appLoginActivity) {
		activity = appLoginActivity;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
