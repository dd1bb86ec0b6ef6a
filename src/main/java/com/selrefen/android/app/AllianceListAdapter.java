/*
 * Backs a list view of alliance entries. Callers append AllianceItem objects with addItem and then
 * call refresh, which notifies attached views so they query getCount and getView again. Each row
 * shows a name, a place and a formatted distance. Rows are recycled through a holder kept in each
 * row view's tag, so each inflated row looks up its three TextViews once.
 */
package com.selrefen.android.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class AllianceListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Scratch reference reassigned on every getView call; the holder that belongs to a row lives
	 * in that row's tag, not here.
	 */
	private AllianceViewHolder holder = null;
	
	private DisplayImageOptions options = null;
	private ImageLoadingListener imageListener = 
			new com.selrefen.android.mobilepay.util.CommonUtility.FadeInImageListener();
	
	Context context;
	
	private ArrayList<AllianceItem> items;
	
	public AllianceListAdapter(Context ctx) { 
		inflater = LayoutInflater.from(ctx);
		context = ctx;
		items = new ArrayList<AllianceItem>();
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
			// Out-of-range indexes give null instead of throwing: an index at or above size fails
			// this check, and a negative index throws inside get, which the catch turns into null.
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
		
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder is built and attached to it.
		if (convertView == null) {
			holder = new AllianceViewHolder();
			convertView = inflater.inflate(R.layout.map_alliance_list_cell, null);
			
			holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
			holder.placeText = (TextView) convertView.findViewById(R.id.txtPlace);
			holder.distanceText = (TextView) convertView.findViewById(R.id.txtDis);
			
			convertView.setTag(holder);
		}
		else {
			holder = (AllianceViewHolder) convertView.getTag();
		}
		
		AllianceItem item = this.items.get(position);
		holder.nameText.setText(item.getName());
		holder.placeText.setText(item.getPlace());
		
		// The distance string must parse as a number or this throws. Above 1000 it is shown in
		// kilometres with two decimals, so "1534" becomes "1.53 km"; 1000 or less keeps the
		// original text, so "1000" becomes "1000 m".
		float distance = Float.parseFloat(item.getDistance());
		String distanceValue = null;
		if (distance > 1000) {
			distanceValue = String.format("%.2f", distance / 1000) + " km";
		}
		else {
			distanceValue = item.getDistance() + " m";
		}
		holder.distanceText.setText(distanceValue);
		
		return convertView;
	}

	public void addItem(AllianceItem data)
	{
		// Adding does not redraw the list; call refresh afterwards.
		this.items.add(data);
	}
	
	public void refresh() {
		this.notifyDataSetChanged();
	}

	private class AllianceViewHolder
	{
		TextView nameText;
		TextView placeText;
		TextView distanceText;
	}

}
