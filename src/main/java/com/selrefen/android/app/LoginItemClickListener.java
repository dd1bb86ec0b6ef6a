package com.selrefen.android.app;

import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;

class LoginItemClickListener implements AdapterView.OnItemClickListener {
  final LoginFragment2 fragment;

  LoginItemClickListener(LoginFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    AppLog.logError(fragment.tag, "Item Click: " + position);

    // Position 0 is skipped outright. The index subtracts every header row, so with one header,
    // position 4 gives index 3.
    if (position != 0) {
      // IMPORTANT: Subtract the header views.
      int index = position - fragment.listView.getHeaderViewsCount();
      if (index >= 0) {
        // Flag 0 belongs to the header banner, so adapter item index has flag index + 1. Unless
        // login status is 1, only the login dialog is created.
        if (fragment.requiredLoginList.get(index + 1).equals("Y") && fragment.globalClass.getLoginStatus() != 1) {
          fragment.loginDialog = new LoginRequiredDialog(fragment.activity);
          return;
        } else {
          BannerActionHandler handler = new BannerActionHandler(fragment.activity);
          handler.handleBannerItem((BannerItem) fragment.bannerAdapter.getItem(index));

          TaskLauncher.getInstance().sendStatistics("더블할인 멤버십/" + ((BannerItem) fragment.bannerAdapter.getItem(index)).getTitle());

        }
      }
    }
  }
}
