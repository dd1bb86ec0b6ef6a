/*
 * Any message posted here, whatever its content, makes the fragment's host MainActivity refresh
 * its login state.
 */
package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

class RefreshHandler4 extends Handler {
	final MainFragment fragment;
	RefreshHandler4(MainFragment activity){
		super();
		this.fragment=activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
		((MainActivity)fragment.getActivity()).refreshLoginState();
    }
}
