/*
 * Handler bound to a LoginFragment2; every message, whatever its content, makes the hosting
 * MainActivity refresh its login state.
 */
package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

class LoginRefreshHandler extends Handler {
  final LoginFragment2 fragment;

  LoginRefreshHandler(LoginFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    ((MainActivity) fragment.getActivity()).refreshLoginState();
  }
}
