/*
 * On any message, whatever its what or data, it asks the builder's MainActivity to refresh its
 * login state, running on the Looper the handler was created with.
 */
package com.selrefen.android.oc2.old_login;

import android.os.Handler;
import android.os.Message;

class ReloadHandler extends Handler {
	
	final CheckDialogBuilder owner;
	
	ReloadHandler(CheckDialogBuilder owner){
		this.owner = owner;
	}
	
	public void handleMessage(Message msg){
		owner.mainActivity.refreshLoginState();
	}

}
