/*
 * Detects the first scroll callback in which PerformanceTabFragment's first list has rows. It then
 * refreshes firstAdapter, writes the count into the fragment's countText and hides the shared
 * progress bar. The firstLoaded flag makes this run once, and onCheckedChanged reads that flag to
 * decide whether to show the progress bar again.
 */
package com.selrefen.android.oc2.UP.culture;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

class FirstListScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final PerformanceTabFragment fragment;

    FirstListScrollListener(PerformanceTabFragment performancetabfragment)
    {
        fragment = performancetabfragment;
    }

    // Once the list holds more than its header, refresh the count and hide the progress bar
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        if (!fragment.firstLoaded && fragment.firstList.getCount() > 1)
        {
            // The flag is set first so later scroll callbacks skip this block; nothing here resets
            // it.
            fragment.firstLoaded = true;
            fragment.firstAdapter.refresh();
            // countText points at the header of whichever tab was selected last, not necessarily
            // this list's header.
            TextView textview = fragment.countText;
            StringBuilder stringbuilder = new StringBuilder("\ucd1d ");
            int l = fragment.firstAdapter.getCount();
            stringbuilder = stringbuilder.append(l).append("\uac1c\uc758 ");
            String s = "\uacf5\uc5f0\uc774 \uc788\uc2b5\ub2c8\ub2e4.";
            stringbuilder = stringbuilder.append(s);
            s = stringbuilder.toString();
            textview.setText(s);
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Scroll state changes are ignored; only onScroll drives load detection.
     */
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }
}
