/*
 * Side menu group click listener that adds no behaviour of its own.
 */
package com.selrefen.android.app;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
        final MainActivity activity;

        GroupClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                    long id) {
            // Returning false leaves the click unconsumed, so ExpandableListView still expands or
            // collapses the group as usual.
            return false;
        }
    }
