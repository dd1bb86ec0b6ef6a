/*
 * Handles a tap on the free page's header banner. When flag 0 in loginRequiredFlags is "Y" and the
 * login status is not 1, it only creates a LoginRequiredDialog. Otherwise it passes the item to
 * BannerActionHandler and sends a fixed statistics label.
 */
package com.selrefen.android.app;

import android.view.View;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.task.TaskLauncher;

class BannerClickListener3 implements View.OnClickListener {
  final FreePageFragment fragment;
  final BannerItem item;

  BannerClickListener3(FreePageFragment fragment, BannerItem item) {
    this.fragment = fragment;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    if (fragment.loginRequiredFlags.get(0).equals("Y") && fragment.app.getLoginStatus() != 1) {
      fragment.loginDialog = new LoginRequiredDialog(fragment.activity);
    } else {
      BannerActionHandler handler = new BannerActionHandler(fragment.activity);
      handler.handleBannerItem(item);

      TaskLauncher.getInstance().sendStatistics("FREE/" + "빅배너");
    }
  }
}
