/*
 * Backs a list of location names in which the row at selectedIndex is emphasised. Callers append
 * items with addItem, which also sets the selection, and then call refresh to notify attached
 * views. getView recycles rows through a holder stored in each row's tag and restyles every row it
 * binds.
 */
package com.selrefen.android.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class LocationListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private LocationViewHolder holder = null;
	
	private DisplayImageOptions options = null;
	private ImageLoadingListener imageListener = 
			new com.selrefen.android.mobilepay.util.CommonUtility.FadeInImageListener();
	
	Context context;
	
	private ArrayList<LocationItem> items;
	/**
	 * Position of the highlighted row; it is public, so outside code may change it and then call
	 * refresh to redraw.
	 */
	public int selectedIndex = 0;
	
	public LocationListAdapter(Context ctx) { 
		inflater = LayoutInflater.from(ctx);
		context = ctx;
		items = new ArrayList<LocationItem>();
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.no_img_3) 
			.showImageForEmptyUri(R.drawable.no_img_3)
			.showImageOnFail(R.drawable.no_img_3)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int index) {
		Object retValue = null;
		try {
			// An index at or above size yields null; a negative index throws inside get, and the
			// catch turns that into null too.
			if (this.items.size() > index) {
				retValue = this.items.get(index);
			}
		}
		catch (Exception e) {
		}
		return retValue;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			holder = new LocationViewHolder();
			convertView = inflater.inflate(R.layout.map_loc_list_cell, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
			convertView.setTag(holder);
		}
		else {
			holder = (LocationViewHolder) convertView.getTag();
		}
		
		LocationItem item = this.items.get(position);
		holder.nameText.setText(item.getName());
		// Both branches set size and colour because a recycled view may still carry the other
		// style. The selected row is 25sp black; all others are 13sp light grey.
		if(selectedIndex == position) {
			holder.nameText.setTextSize(25);
			holder.nameText.setTextColor(Color.BLACK);
		} else {
			holder.nameText.setTextSize(13);
			holder.nameText.setTextColor(Color.LTGRAY);
		}
		
		return convertView;
	}
	
	public void addItem(LocationItem data, int selectedIndex)
	{
		// Each call overwrites the selection, so after adding three items with indexes 0, 0 and 2,
		// the row at position 2 is highlighted.
		this.selectedIndex = selectedIndex;
		this.items.add(data);
	}
	
	public void refresh() {
		this.notifyDataSetChanged();
	}

	private class LocationViewHolder
	{
		TextView nameText;
	}

}
