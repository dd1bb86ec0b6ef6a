/*
 * Keeps the main tab buttons and page state in step with the ViewPager. On each page selection it
 * records the tab index on the shared main layout, sends a statistics event with the page's tag
 * label and marks one tab button selected. On every scroll state change it calls onResume on each
 * existing fragment and tells globalClass the page changed. It then moves the top navigation, plus
 * each fragment's list and header, back to the top.
 */
package com.selrefen.android.app;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;

import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.ProductCodes;

class PageChangeListener implements ViewPager.OnPageChangeListener{
        final MainActivity activity;

        PageChangeListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            // position indexes ProductCodes.tagLabels and menuCodes directly, so both arrays need
            // an entry for every pager page or this throws ArrayIndexOutOfBoundsException.
            String pageTag = ProductCodes.tagLabels[position];
            String strMenuCode = ProductCodes.menuCodes[position];
          
            MainActivity.mainLayout.setMainTabMenuIdx(position);
            
            TaskLauncher.getInstance().sendStatistics(pageTag , activity.tag);

            // All six buttons are cleared first so the switch below leaves exactly one selected; a
            // position above 5 leaves none selected.
            activity.pageHomeButton.setSelected(false);
            activity.pageDownButton.setSelected(false);
            activity.pageUpButton.setSelected(false);
            activity.pageFreeButton.setSelected(false);
            activity.pageVipButton.setSelected(false);
            activity.pageVip1Button.setSelected(false);

            switch (position) {
                // Pages 0 to 5 map in order to the home, down, up, free, vip and vip1 buttons.
                case 0:
                	activity.pageHomeButton.setSelected(true);
                    break;
                case 1:
                    activity.pageDownButton.setSelected(true);
                	break;
                case 2:
                    activity.pageUpButton.setSelected(true);
                	break;
                case 3:
                    activity.pageFreeButton.setSelected(true);
                	break;
                case 4:
                    activity.pageVipButton.setSelected(true);
                	break;
                case 5:
                    activity.pageVip1Button.setSelected(true);
                	break;
            }
        }

        /**
         * Scroll progress is ignored; every reset happens in onPageScrollStateChanged.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * TargetApi only silences lint for the setY calls; the runtime version checks below are
         * what guard them at run time.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onPageScrollStateChanged(int state) {
            // This runs on every state change, and one swipe passes through dragging, settling and
            // idle. Each fragment's onResume can therefore run several times per page change,
            // called directly rather than through the framework lifecycle.
            if (activity.homeFragment != null) activity.homeFragment.onResume();
            if (activity.loginFragment2 != null) activity.loginFragment2.onResume();
            if (activity.mainFragment != null) activity.mainFragment.onResume();
            if (activity.loginFragment != null) activity.loginFragment.onResume();
            if (activity.upPageFragment != null) activity.upPageFragment.onResume();
            if (activity.freePageFragment != null) activity.freePageFragment.onResume();

            // globalClass is notified only after every existing fragment has had onResume called.
            activity.globalClass.notifyPageChanged();
            //탑메뉴 초기화
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Below Ice Cream Sandwich the top navigation is reset by clearing its padding;
                // from that version on it is moved back to y 0.
                activity.topNavi.setPadding(0, 0, 0, 0);
            } else {
                activity.topNavi.setY(0);
            }
            //상단 헤더 노출 초기화
            if (activity.homeFragment != null && ((HomeFragment)activity.homeFragment).listView != null) {
                ((HomeFragment)activity.homeFragment).listView.setSelectionAfterHeaderView();
                // setSelectionAfterHeaderView moves the list to its first item after the headers.
                // The header offset is also reset only on Ice Cream Sandwich or later.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ((HomeFragment)activity.homeFragment).headerView.setY(0);
                }
            }

            // Each fragment field is cast to its concrete class to reach listView and headerView,
            // so a field holding a different fragment type throws ClassCastException.
            if (activity.loginFragment2 != null && ((LoginFragment2)activity.loginFragment2).listView != null) {
                ((LoginFragment2)activity.loginFragment2).listView.setSelectionAfterHeaderView();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ((LoginFragment2)activity.loginFragment2).headerView.setY(0);
                }
            }

            if (activity.mainFragment != null && ((MainFragment)activity.mainFragment).listView != null) {
                ((MainFragment)activity.mainFragment).listView.setSelectionAfterHeaderView();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ((MainFragment)activity.mainFragment).headerView.setY(0);
                }
            }

            if (activity.loginFragment != null && ((LoginFragment)activity.loginFragment).listView != null) {
                ((LoginFragment)activity.loginFragment).listView.setSelectionAfterHeaderView();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ((LoginFragment)activity.loginFragment).headerView.setY(0);
                }
            }

            if (activity.upPageFragment != null && ((UpPageFragment)activity.upPageFragment).listView != null) {
                ((UpPageFragment)activity.upPageFragment).listView.setSelectionAfterHeaderView();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ((UpPageFragment)activity.upPageFragment).headerView.setY(0);
                }
            }

            if (activity.freePageFragment != null && ((FreePageFragment)activity.freePageFragment).listView != null) {
                ((FreePageFragment)activity.freePageFragment).listView.setSelectionAfterHeaderView();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ((FreePageFragment)activity.freePageFragment).headerView.setY(0);
                }
            }
        }

    }
