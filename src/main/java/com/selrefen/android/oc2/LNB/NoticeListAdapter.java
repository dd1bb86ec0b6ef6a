/*
 * Works like the badge adapter, with one child per group, but its items are FaqNoticeItem objects.
 * The group row shows the title, the registration date, a new badge and an open or closed
 * indicator, and the child row shows the contents. There is no pinned block or top-notice
 * background. Items show up only after refresh, and rows are recycled through cached view tags.
 */
package com.selrefen.android.oc2.LNB;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrefen.android.app.R;

import java.util.ArrayList;

public class NoticeListAdapter extends BaseExpandableListAdapter {
	private ArrayList<FaqNoticeItem> items;
	private LayoutInflater inflater;
	/**
	 * Scratch reference reassigned on each row bind; it holds nothing between calls.
	 */
	private ViewHolder holder;

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// Each group has one child, so the child is the group's own item.
		return getChildItem(groupPosition, childPosition);

	}

	@Override
	public Object getGroup(int groupPosition) {

		return getItem(groupPosition);
	}

	public NoticeListAdapter(Context context) {
		this.items = null;
		this.inflater = null;
		this.holder = null;

		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<FaqNoticeItem>();
	}

	public void addItem(FaqNoticeItem item) {
		items.add(item);
	}

	public FaqNoticeItem getItem(int position) {
		// Throws IndexOutOfBoundsException for any position outside 0 to size minus 1.
		return items.get(position);
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Position-based ids count as stable because items are only ever appended.
		return groupPosition;
	}

	public void refresh() {
		// Call after addItem so the expandable list picks up the new groups.
		notifyDataSetChanged();
	}

	class ViewHolder {
		public TextView title;
		public TextView time;
		public TextView content;
		public ImageView badge;
		public ImageView indicator;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A fresh row inflates the title layout and stores its widgets in the tag; a recycled row
		// reuses them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lnb_notice_cell_title, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.time = (TextView) convertView.findViewById(R.id.txtTime);
			holder.badge = (ImageView) convertView.findViewById(R.id.imgNewBadge);
			holder.indicator = (ImageView) convertView.findViewById(R.id.imgIndicator);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FaqNoticeItem item = getItem(groupPosition);
		if (item.isNew()) {
			holder.badge.setVisibility(View.VISIBLE);
		} else {
			holder.badge.setVisibility(View.GONE);
		}
		holder.title.setText(item.getTitle());
		holder.time.setText(item.getRegDate());
		// Redrawn on every bind, since a recycled row may come from a group with a different
		// expanded state.
		if (isExpanded) {
			holder.indicator.setImageResource(R.drawable.common_tab_1_open);
		} else {
			holder.indicator.setImageResource(R.drawable.common_tab_1_close);
		}
		return convertView;
	}

	public FaqNoticeItem getChildItem(int groupPosition, int childPosition) {
		return items.get(groupPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per group, which holds the notice's contents.
		return 1;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Always 0, since each group has only one child.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lnb_notice_cell_content, null);
			holder.content = (TextView) convertView.findViewById(R.id.txtContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The text comes from the group's item, so the child always matches its group.
		holder.content.setText(getItem(groupPosition).getContents());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
