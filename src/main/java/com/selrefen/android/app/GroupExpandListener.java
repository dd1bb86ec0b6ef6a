/*
 * Side menu group expand listener with an empty callback, so expanding a group runs no extra code.
 */
package com.selrefen.android.app;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
        final MainActivity activity;

        GroupExpandListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGroupExpand(int groupPosition) {
        }
    }
