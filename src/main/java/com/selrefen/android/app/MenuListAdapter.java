/*
 * Feeds the left menu's expandable list from a list of group titles and a map from each title to
 * its child titles. Every child lookup goes through childrenOf, which takes the group's title by
 * position and then finds that title's children in the map. The map keys must therefore equal the
 * strings in groups. Rows use Android's built-in one-line layouts and reuse recycled views.
 */
package com.selrefen.android.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 좌측 메뉴(LNB) 목록. 그룹 제목 목록과, 그룹 제목마다의 하위 메뉴 제목 목록을 보여준다.
 * 하위 메뉴가 등록되지 않은 그룹은 빈 그룹으로 보인다.
 */
public class MenuListAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	private final List<String> groups;
	/**
	 * Keyed by group title, not by position, so two groups with the same title share one child
	 * list.
	 */
	private final HashMap<String, List<String>> children;

	public MenuListAdapter(MainActivity activity, List<String> groups, HashMap<String, List<String>> children) {
		this.inflater = LayoutInflater.from(activity);
		this.groups = groups;
		this.children = children;
	}

	private List<String> childrenOf(int groupPosition) {
		return children.get(groups.get(groupPosition));
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<String> items = childrenOf(groupPosition);
		// A title with no entry in the map counts as zero children, so it shows as an empty group
		// instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// getChildView reads its text through here. The list asks only for positions below
		// getChildrenCount, so a group without a map entry, which counts zero children, is never
		// looked up.
		return childrenOf(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions and change whenever the lists change, so false tells the list not to
	 * rely on them across updates.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}

	// 하위 메뉴를 눌러야 ChildClickListener 가 불린다.
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
