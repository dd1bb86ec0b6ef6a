/*
 * Keeps the top navigation bar's offset in step with the LoginFragment list header from API 14 on.
 * Both scroll callbacks run the same calculation on the header's current top, so the bar follows
 * scroll-state changes and every scroll event alike.
 */
package com.selrefen.android.app;

import android.os.Build;
import android.widget.AbsListView;

/**
 * Moves the top navigation bar along with the list header while the fourth page is shown.
 */
class ParallaxScrollListener implements AbsListView.OnScrollListener {
    ParallaxScrollListener(LoginFragment owner){
        this.owner = owner;
    }

    final LoginFragment owner;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (owner.headerView != null && owner.topNaviView != null ) {
                // Only while the static view pager shows index 3; on other pages the bar is not
                // moved.
                if( MainActivity.mviewPager.getCurrentItem() == 3 ) {
                    int top = owner.headerView.getTop();
                    // The range test is the same as top lying between -parallaxHeight and 0. With
                    // parallaxHeight 168, top -50 puts the bar at -50, top -300 pins it at -168,
                    // fully above, and top 0 leaves it at 0. A header below 0, such as top 20,
                    // also pins it at -168.
                    if( top + owner.parallaxHeight >= 0 && top + owner.parallaxHeight <= owner.parallaxHeight ){
                        owner.topNaviView.setY(top);
                    }
                    else {
                        owner.topNaviView.setY( -owner.parallaxHeight );
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (owner.headerView != null && owner.topNaviView != null ) {
                if( MainActivity.mviewPager.getCurrentItem() == 3 ) {
                    // Same calculation as in onScrollStateChanged; changing one without the other
                    // would make the bar jump when scrolling stops.
                    int top = owner.headerView.getTop();
                    if( top + owner.parallaxHeight >= 0 && top + owner.parallaxHeight <= owner.parallaxHeight ){
                        owner.topNaviView.setY(top );
                    }
                    else {
                        owner.topNaviView.setY( -owner.parallaxHeight );
                    }
                }
            }
        }

    }
}
