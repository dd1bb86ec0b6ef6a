/*
 * Handler that, on any message, asks the fragment's hosting MainActivity to refresh its login
 * state.
 */
package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

class MainActivityHandler extends Handler {
	final HomeFragment owner;
	
	MainActivityHandler(HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		((MainActivity)owner.getActivity()).refreshLoginState();
	}
}
