/*
 * Keeps at most one notice group open: expanding a group collapses every other group, then scrolls
 * the list to the group just opened.
 */
package com.selrefen.android.oc2.LNB;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final LnbNotice notice;
	GroupExpandListener(LnbNotice lnbnotice) {
        notice = lnbnotice;
    }
    public void onGroupExpand(int i) {
        int j = notice.adapter.getGroupCount();
        // Example: with group 0 open and group 2 just expanded, k runs over every group and
        // collapses 0 and 1, skipping only 2.
        for (int k = 0; k < j; k++)
            if (k != i)
                notice.listView.collapseGroup(k);
        notice.listView.setSelection(i);
    }
}
