package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

/**
 * Any message delivered here, whatever its what or payload, makes SetSubView refresh its login
 * state.
 */
class SettingsUpdateHandler extends Handler {
	final SetSubView settingsView;
	SettingsUpdateHandler(SetSubView settingsView){
		super();
		this.settingsView=settingsView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		settingsView.refreshLoginState();
	}
}
