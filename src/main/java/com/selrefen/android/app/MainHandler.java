/*
 * Handler tied to a LoginFragment that, on any message, asks the host MainActivity to refresh its
 * login state.
 */
package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    MainHandler(LoginFragment owner){
        this.owner = owner;
    }
    final LoginFragment owner;

    @Override
    public void handleMessage(Message msg) {
        ((MainActivity) owner.getActivity()).refreshLoginState();

    }
}
