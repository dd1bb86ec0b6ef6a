/*
 * Group-header click handler that asks the rating activity to recompute the expandable list's
 * height for the tapped group.
 */
package com.selrefen.android.oc2.MY;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {

	final MyRatingControl activity;

	GroupClickListener(MyRatingControl myratingcontrol)
	{
		super();

		activity = myratingcontrol;
	}

	@Override
	public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l)
	{
		activity.measureListHeight(expandablelistview, i, false);
		// Returning false leaves the click unconsumed, so ExpandableListView still expands or
		// collapses the group itself.
		return false;
	}
}
