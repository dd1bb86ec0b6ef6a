/*
 * Advances the guide pager one page with a smooth scroll; ViewPager clamps an out-of-range index,
 * so a click on the last page stays there.
 */
package com.selrefen.android.app;

import android.view.View;

class NextPageListener implements View.OnClickListener {
  final MainActivity activity;

  NextPageListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    int currentPage = activity.guidePager.getCurrentItem();
    activity.guidePager.setCurrentItem(currentPage + 1, true);
  }

}
