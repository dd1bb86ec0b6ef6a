/*
 * Handles a tap on the login page's header banner. A "Y" in requiredLoginList index 0 without
 * login status 1 only creates a LoginRequiredDialog and returns. Otherwise BannerActionHandler
 * runs the item, and statistics get the item title and image URL.
 */
package com.selrefen.android.app;

import android.view.View;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.task.TaskLauncher;

class LoginBannerClickListener implements View.OnClickListener {

  final LoginFragment2 fragment;
  final BannerItem item;

  LoginBannerClickListener(LoginFragment2 fragment, BannerItem item) {
    this.fragment = fragment;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    if (fragment.requiredLoginList.get(0).equals("Y") && fragment.globalClass.getLoginStatus() != 1) {
      fragment.loginDialog = new LoginRequiredDialog(fragment.activity);
      return;
    } else {
      BannerActionHandler handler = new BannerActionHandler(fragment.activity);
      handler.handleBannerItem(item);

      TaskLauncher.getInstance().sendStatistics("더블할인 멤버십/" + item.getTitle(), item.getImageUrl());

    }
  }
}
