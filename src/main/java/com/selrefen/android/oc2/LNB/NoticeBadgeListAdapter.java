/*
 * Feeds an expandable list in which each notice is a group with exactly one child. The group row
 * shows the title, the date, a new badge, a pinned text block, a top-notice background and an open
 * or closed indicator; the child row shows the same notice's contents. Items are added through
 * addItem and show up only after refresh calls notifyDataSetChanged. Rows are recycled through
 * view tags that cache their looked-up widgets.
 */
package com.selrefen.android.oc2.LNB;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrefen.android.app.R;

import java.util.ArrayList;

public class NoticeBadgeListAdapter extends BaseExpandableListAdapter {
	private ArrayList<NoticeBadgeItem> items;
	private LayoutInflater inflater;
	/**
	 * Scratch reference that is reassigned on every getGroupView and getChildView call; it carries
	 * no state from one call to the next.
	 */
	private BadgeViewHolder holder;

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// The child resolves straight to its group's item, since each group has exactly one child.
		return getChildItem(groupPosition, childPosition);

	}

	@Override
	public Object getGroup(int groupPosition) {

		return getItem(groupPosition);
	}

	public NoticeBadgeListAdapter(Context context) {
		this.items = null;
		this.inflater = null;
		this.holder = null;

		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<NoticeBadgeItem>();
	}

	public void addItem(NoticeBadgeItem item) {
		items.add(item);
	}

	/**
	 * Throws IndexOutOfBoundsException for any position outside 0 to size minus 1.
	 */
	public NoticeBadgeItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids equal positions, and hasStableIds reports them as stable; this holds because the
		// private list is only ever appended to.
		return groupPosition;
	}

	public void refresh() {
		// Call after addItem so the list re-reads its counts and redraws.
		notifyDataSetChanged();
	}

	class BadgeViewHolder {
		public TextView title;
		public TextView time;
		public TextView content;
		public ImageView badge;
		public ImageView indicator;
		public LinearLayout textLayout;
		public RelativeLayout mainLayout;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A fresh row inflates the title layout and stores its widgets in the tag; a recycled row
		// reads them back from the tag instead of looking them up again.
		if (convertView == null) {
			holder = new BadgeViewHolder();
			convertView = inflater.inflate(R.layout.lnb_notice_cell_title, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.time = (TextView) convertView.findViewById(R.id.txtTime);
			holder.badge = (ImageView) convertView.findViewById(R.id.imgNewBadge);
			holder.indicator = (ImageView) convertView.findViewById(R.id.imgIndicator);
			holder.textLayout = (LinearLayout) convertView.findViewById(R.id.text_layout2);
			holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.notice_main_layout);
			convertView.setTag(holder);
		} else {
			holder = (BadgeViewHolder) convertView.getTag();
		}

		NoticeBadgeItem item = getItem(groupPosition);
		// Unboxing getNew and getPinned throws if either flag was left null.
		if (item.getNew()) {
			holder.badge.setVisibility(View.VISIBLE);
		} else {
			holder.badge.setVisibility(View.GONE);
		}
		if (item.getPinned()) {
			holder.textLayout.setVisibility(View.VISIBLE);
		} else {
			holder.textLayout.setVisibility(View.GONE);
		}
		// Compared case-sensitively, so only an exact "Y" selects the top-notice color; a null
		// topYn throws.
		if(item.getTopYn().equals("Y")) {
			holder.mainLayout.setBackgroundResource(R.color.Color11);
		} else {
			holder.mainLayout.setBackgroundResource(R.color.Color02);
		}
		holder.title.setText(item.getTitle());
		holder.time.setText(item.getDate());
		// The indicator tracks the expanded state that the list passes in, so it must be redrawn
		// on every bind.
		if (isExpanded) {
			holder.indicator.setImageResource(R.drawable.common_tab_1_open);
		} else {
			holder.indicator.setImageResource(R.drawable.common_tab_1_close);
		}
		return convertView;
	}

	public NoticeBadgeItem getChildItem(int groupPosition, int childPosition) {
		return items.get(groupPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has one child, which shows the expanded contents of the group's own notice.
		return 1;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Always 0, since each group has only a single child.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows cache only the content text view, because that is the only widget the child
		// layout is used for.
		if (convertView == null) {
			holder = new BadgeViewHolder();
			convertView = inflater.inflate(R.layout.lnb_notice_cell_content, null);
			holder.content = (TextView) convertView.findViewById(R.id.txtContent);
			convertView.setTag(holder);
		} else {
			holder = (BadgeViewHolder) convertView.getTag();
		}
		
		holder.content.setText(getItem(groupPosition).getContents());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Lets taps on the content row register as child clicks.
		return true;
	}
}
