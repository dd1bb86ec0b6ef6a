/*
 * Catches the first scroll callback in which PerformanceTabFragment's second list holds rows. It
 * then sets secondLoaded, refreshes secondAdapter, writes the count into the fragment's current
 * countText and hides the progress bar. onCheckedChanged consults the same flag when the second
 * tab is chosen.
 */
package com.selrefen.android.oc2.UP.culture;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

class SecondListScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final PerformanceTabFragment fragment;

    SecondListScrollListener(PerformanceTabFragment performancetabfragment)
    {
        fragment = performancetabfragment;
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        // getCount includes the header row, so a count above 1 means the adapter supplied at least
        // one item.
        if (!fragment.secondLoaded && fragment.secondList.getCount() > 1)
        {
            // The flag is set before the work, so the block runs at most once.
            fragment.secondLoaded = true;
            fragment.secondAdapter.refresh();
            // countText is the header of the most recently selected tab, as set by
            // onCheckedChanged.
            TextView textview = fragment.countText;
            StringBuilder stringbuilder = new StringBuilder("\ucd1d ");
            int l = fragment.secondAdapter.getCount();
            stringbuilder = stringbuilder.append(l).append("\uac1c\uc758 ");
            String s = "\uacf5\uc5f0\uc774 \uc788\uc2b5\ub2c8\ub2e4.";
            stringbuilder = stringbuilder.append(s);
            s = stringbuilder.toString();
            textview.setText(s);
            // This is where the second tab's loading indicator is cleared.
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }
}
