/*
 * Refreshes the host MainActivity's login state on any message, whatever it contains; the fragment
 * must be attached to a MainActivity.
 */
package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

class RefreshHandler2 extends Handler {

	final UpPageFragment fragment;

	RefreshHandler2(final UpPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		((MainActivity) fragment.getActivity()).refreshLoginState();
	}
}
