/*
 * Slides the activity's top navigation along with the login page's list header, but only on
 * ICE_CREAM_SANDWICH or later, and only while the pager shows page 1. Both callbacks run the same
 * clamp, so the bar follows every scroll step as well as each change in scroll state. It reads
 * headerView, topNavi and headerHeight from the fragment and skips the work while either view is
 * null.
 */
package com.selrefen.android.app;

import android.os.Build;
import android.widget.AbsListView;

class LoginScrollListener implements AbsListView.OnScrollListener {
  final LoginFragment2 fragment;

  LoginScrollListener(LoginFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      if (fragment.headerView != null) {
        if (fragment.topNavi != null) {
          if (MainActivity.mviewPager.getCurrentItem() == 1) {
            int curPosition = fragment.headerView.getTop();

            // Example with headerHeight 112: top -50 sets Y to -50, top -200 sets it to -112, top
            // 0 sets it to 0, and any positive top sets it to -112.
            if (curPosition + fragment.headerHeight < 0) {
              fragment.topNavi.setY(-fragment.headerHeight);
            } else if (curPosition + fragment.headerHeight > fragment.headerHeight) {
              fragment.topNavi.setY(-fragment.headerHeight);
            } else {
              fragment.topNavi.setY(curPosition);
            }

          }
        }
      }
    }
  }

  @Override
  public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      if (fragment.headerView != null) {
        if (fragment.topNavi != null) {
          if (MainActivity.mviewPager.getCurrentItem() == 1) {
            int curPosition = fragment.headerView.getTop();

            // Same clamp as above: the bar is hidden at -headerHeight once the header scrolls past
            // its height or its top goes above 0.
            if (curPosition + fragment.headerHeight < 0) {
              fragment.topNavi.setY(-fragment.headerHeight);
            } else if (curPosition + fragment.headerHeight > fragment.headerHeight) {
              fragment.topNavi.setY(-fragment.headerHeight);
            } else {
              fragment.topNavi.setY(curPosition);
            }

          }
        }
      }
    }
  }

}
