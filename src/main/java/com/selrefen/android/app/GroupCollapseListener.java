/*
 * Side menu group collapse listener with an empty callback, so collapsing a group triggers nothing
 * beyond the list's own behaviour.
 */
package com.selrefen.android.app;

import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
        final MainActivity activity;

        GroupCollapseListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGroupCollapse(int groupPosition) {
        }
    }
