/*
 * Expandable-list adapter for the rating screen. Each RatingItem added with addItem becomes one
 * group, whose header shows the item's title, a position-based tag icon and an open or closed
 * indicator. Each group has exactly one child, whose layout is chosen by group position. Both
 * header and child views are inflated fresh on every call, and convertView is not consulted.
 */
package com.selrefen.android.oc2.MY;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrefen.android.app.R;

import java.util.ArrayList;

public class RatingAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Replaced by each getGroupView or getChildView call, so it only ever refers to the most
	 * recently built view.
	 */
	private RatingHolder holder = null;
	private ArrayList<RatingItem> items = null;
	private LayoutInflater inflater = null;

	
	public RatingAdapter(Context context) {		
		inflater = LayoutInflater.from(context);
		items = new ArrayList<RatingItem>();
		
	}
	
	public void addItem(RatingItem item){
		items.add(item);
		
	}
	
	public RatingItem getItem(int position){
		return items.get(position);
	}
	
	@Override
	public int getGroupCount() {
		return items.size();
	}
	

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Each group has one child, so childPosition, and therefore this id, is 0.
		return childPosition;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child row, whose layout is chosen in getChildView.
		return 1;
		}
		
	@Override
	public Object getGroup(int groupPosition) {
		return getItem(groupPosition);
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public boolean hasStableIds() {
		// Ids equal positions and items are only ever appended, so an id keeps pointing at the
		// same item.
		return true;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        View v = null ;
        holder = new RatingHolder();
        
        v = inflater.inflate(R.layout.expantitle, parent ,false );
        
        holder.titleText = (TextView)v.findViewById(R.id.txt_title);
        holder.indicatorImage = (ImageView)v.findViewById(R.id.imgIndicator);
        holder.titleImage = (ImageView)v.findViewById(R.id.title_img);
        v.setTag(holder);
        
        final RatingItem item = getItem(groupPosition);
        final String title = item.getTitle();
        holder.titleText.setText(title);
        
        
        // Indexed by group position, so only positions 0 to 2 have a tag icon; a fourth group
        // would be out of this array's range.
        final int[] icons = new int[]{R.drawable.common_tip1_tag,R.drawable.common_tip2_tag,R.drawable.common_tip3_tag};
        holder.titleImage.setImageResource(icons[groupPosition]);
        
       
        // isExpanded comes from the list on each redraw, so the indicator follows every toggle.
        if(isExpanded){
           holder.indicatorImage.setImageResource(R.drawable.common_tab_1_open);
        }else {
           holder.indicatorImage.setImageResource(R.drawable.common_tab_1_close); 
        }
        
        return v;
    }
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
		
		 View v = null;
		 holder = new RatingHolder();
		 
		 // Positions 0 and 1 have their own layouts; position 2 and any higher position share the
		 // third.
		 if(groupPosition == 0 ) {
			 v = inflater.inflate(R.layout.expantip1, null);
		  
		  }else if (groupPosition ==1){
			  v = inflater.inflate(R.layout.expantip2, null);	  
		  }else{
			  v = inflater.inflate(R.layout.expantip3, null);
		  }
		  
		 v.setTag(holder);
		  
		  return v;
		 }
	
	public RatingItem  getChildItem(int groupPosition , int childPosition){
		// childPosition is ignored: the single child shares its group's item.
		return items.get(groupPosition);
	}
	
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	class RatingHolder {
		public TextView titleText;
		public ImageView indicatorImage;
		public ImageView titleImage;
	}

	
}
