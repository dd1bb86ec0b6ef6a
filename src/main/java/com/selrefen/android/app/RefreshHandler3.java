/*
 * Handler bound to a FreePageFragment; any message makes the hosting MainActivity refresh its
 * login state.
 */
package com.selrefen.android.app;

import android.os.Handler;
import android.os.Message;

class RefreshHandler3 extends Handler {
  final FreePageFragment fragment;

  RefreshHandler3(FreePageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    ((MainActivity) fragment.getActivity()).refreshLoginState();
  }
}
