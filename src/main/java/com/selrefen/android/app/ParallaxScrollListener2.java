/*
 * Slides the free page's top navigation view with its list header, on ICE_CREAM_SANDWICH or later
 * and only while the pager shows page 5. Each scroll step and each scroll state change repeats the
 * same clamp using headerView, topNaviView and headerHeight from the fragment. Nothing moves while
 * either view is null.
 */
package com.selrefen.android.app;

import android.os.Build;
import android.widget.AbsListView;

class ParallaxScrollListener2 implements AbsListView.OnScrollListener {
  final FreePageFragment fragment;

  ParallaxScrollListener2(FreePageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      if (fragment.headerView != null) {
        if (fragment.topNaviView != null) {
          if (MainActivity.mviewPager.getCurrentItem() == 5) {
            int curPosition = fragment.headerView.getTop();

            // The second test reduces to curPosition > 0. Example with headerHeight 84: top -30
            // sets Y to -30, top -100 sets it to -84, and top 5 sets it to -84.
            if (curPosition + fragment.headerHeight < 0) {
              fragment.topNaviView.setY(-fragment.headerHeight);
            } else if (curPosition + fragment.headerHeight > fragment.headerHeight) {
              fragment.topNaviView.setY(-fragment.headerHeight);
            } else {
              fragment.topNaviView.setY(curPosition);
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
        if (fragment.topNaviView != null) {
          if (MainActivity.mviewPager.getCurrentItem() == 5) {
            int curPosition = fragment.headerView.getTop();

            // Same clamp as above, so the bar's Y always stays between -headerHeight and 0.
            if (curPosition + fragment.headerHeight < 0) {
              fragment.topNaviView.setY(-fragment.headerHeight);
            } else if (curPosition + fragment.headerHeight > fragment.headerHeight) {
              fragment.topNaviView.setY(-fragment.headerHeight);
            } else {
              fragment.topNaviView.setY(curPosition);
            }

          }
        }
      }
    }
  }

}
