package com.selrefen.android.app;

import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;

class BannerItemClickListener2 implements AdapterView.OnItemClickListener {
  final FreePageFragment fragment;

  BannerItemClickListener2(FreePageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    AppLog.logError(fragment.tag, "Item Click: " + position);

    // Position 0 is skipped outright. The index then subtracts every header row, so with one
    // header, position 3 gives index 2.
    if (position != 0) {
      // IMPORTANT: Subtract the header views.
      int index = position - fragment.listView.getHeaderViewsCount();
      if (index >= 0) {
        // Flag 0 belongs to the header banner, so adapter item index has flag index + 1. Unless
        // login status is 1, only the login dialog is created.
        if (fragment.loginRequiredFlags.get(index + 1).equals("Y") && fragment.app.getLoginStatus() != 1) {
          fragment.loginDialog = new LoginRequiredDialog(fragment.activity);
        } else {
          BannerActionHandler handler = new BannerActionHandler(fragment.activity);
          handler.handleBannerItem((BannerItem) fragment.bannerAdapter.getItem(index));

          TaskLauncher.getInstance().sendStatistics("FREE/" + ((BannerItem) fragment.bannerAdapter.getItem(index)).getTitle(), ((BannerItem) fragment.bannerAdapter.getItem(index)).getImageUrl());

        }
      }
    }
  }
}
