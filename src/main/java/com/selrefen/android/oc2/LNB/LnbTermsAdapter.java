/*
 * Backs a list of terms entries: items are appended with addItem, and each row shows the entry's
 * title in a recycled lnb_access_terms_cell view. Adding does not notify the list, so callers must
 * call refresh after addItem for the list to redraw.
 */
package com.selrefen.android.oc2.LNB;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrefen.android.app.R;

import java.util.ArrayList;

public class LnbTermsAdapter extends BaseAdapter {
	
	private ArrayList<TermsItem> items = null;
	private LayoutInflater inflater = null;
	/**
	 * Reassigned on every getView call, so it carries no state from one row to the next.
	 */
	private ViewHolder holder = null;

	public LnbTermsAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		items = new ArrayList<TermsItem>();
	}
	
	public void addItem(final TermsItem item){
		items.add(item);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position outside 0 to size-1 throws IndexOutOfBoundsException from ArrayList.
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		
		// A row is inflated only when there is no recycled view. Its ViewHolder is stored as the
		// view's tag so that later reuse skips findViewById.
		if (v == null) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.lnb_access_terms_cell, null);
			holder.titleView = (TextView)v.findViewById(R.id.txtTitle);
			v.setTag(holder);
		} else {
			holder = (ViewHolder)v.getTag();
		}
		
		final TermsItem item = items.get(position);
		
		holder.titleView.setText(item.getTitle());
		
		return v;
	}
	
	private class ViewHolder {
		public TextView titleView;
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}
}
